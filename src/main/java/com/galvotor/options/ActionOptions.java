/*
 * Sort and query settings for action lists. The sort uses Action.SORT_OPTIONS starting at index 0,
 * and buildUri adds sender, target and source query parameters to the URI built by the base
 * options.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options for queued action lists, narrowing them by sender, target and source.
 */
public class ActionOptions extends Options {
  /**
   * Class-name prefix for the public parameter names, so they differ from the parameter names of
   * other options classes.
   */
  private static final String PREFIX = ActionOptions.class.getCanonicalName() + "_";

  public static final String ACTION_FROM_ID_PARAM = PREFIX + "from_id";
  public static final String ACTION_FROM_TYPE_ID_PARAM = PREFIX + "from_type_id";
  public static final String ACTION_TARGET_ID_PARAM = PREFIX + "target_id";
  public static final String ACTION_TARGET_TYPE_ID_PARAM = PREFIX + "target_type_id";
  public static final String ACTION_SOURCE_PARAM = PREFIX + "source";

  public ActionOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return Action.SORT_OPTIONS;
  }

  @Override
  public Uri buildUri(Uri baseUri) {
    Uri uri = super.buildUri(baseUri);

    Map<String, Object> queryParams = new HashMap<>();
    // Unset ids and type ids go in as -1 and an unset source as null, so the map always holds all
    // five keys before UriUtils appends them.
    queryParams.put("from_id", getLong("from_id", -1));
    queryParams.put("from_type_id", getInt("from_type_id", -1));
    queryParams.put("target_id", getLong("target_id", -1));
    queryParams.put("target_type_id", getInt("target_type_id", -1));
    queryParams.put("source", getString("source", null));

    return UriUtils.appendParameters(uri, queryParams);
  }
}
