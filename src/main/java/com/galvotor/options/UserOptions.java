/*
 * Options for user lists: sort labels and the menu mapping come from SortHelper, and the default
 * index comes from an integer resource. The base URI is extended with an exhibitor id filter
 * stored in the argument bundle.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOptions extends Options {
  private static final String PREFIX = UserOptions.class.getCanonicalName() + "_";

  public static final String USER_TAGS_PARAM = PREFIX + "tags";
  public static final String USER_SORT_INDEX_PARAM = PREFIX + "sort_index";
  /**
   * Equals getKey("exhibitor_id") for this class, so a value preset in a bundle under this key is
   * what getExhibitorId reads.
   */
  public static final String USER_EXHIBITOR_ID_PARAM = PREFIX + "exhibitor_id";

  public UserOptions(Config config) {
    setConfig(config);
  }

  @Override
  public String[] getSortDisplayOptions() {
    return SortHelper.getUserSortDisplayOptions(getConfig());
  }

  @Override
  public int getDefaultSortIndex() {
    return getResources().getInteger(R.integer.default_user_sort_index);
  }

  @Override
  public List<String> getSortOptions() {
    return User.SORT_OPTIONS;
  }

  @Override
  public Map<String, Integer> getSortMapping() {
    return SortHelper.getUserSortMapping(getConfig());
  }

  public long getExhibitorId() {
    return getLong("exhibitor_id", -1);
  }

  public void setExhibitorId(long id) {
    putLong("exhibitor_id", id);
  }

  @Override
  public Uri buildUri(Uri baseUri) {
    Uri uri = super.buildUri(baseUri);

    Map<String, Object> queryParams = new HashMap<>();
    // The exhibitor id is sent even when it is unset, as -1.
    queryParams.put("exhibitor_id", getExhibitorId());

    return UriUtils.appendParameters(uri, queryParams);
  }

}
