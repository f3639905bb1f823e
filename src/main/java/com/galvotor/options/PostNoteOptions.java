/*
 * Note post list options: the sort uses Post.NOTE_SORT_OPTIONS starting at index 0. buildUri adds
 * about_id and about_type_id to the URI built by the base options.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.models.Post;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options for note post lists, optionally limited to the posts about one item.
 */
public class PostNoteOptions extends Options {
  private static final String PREFIX = PostNoteOptions.class.getCanonicalName() + "_";

  public static final String POST_ABOUT_ID_PARAM = PREFIX + "about_id";
  public static final String POST_ABOUT_TYPE_ID_PARAM = PREFIX + "about_type_id";

  public PostNoteOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return Post.NOTE_SORT_OPTIONS;
  }

  public long getAboutId() {
    return getLong("about_id", -1);
  }

  public int getAboutTypeId() {
    return getInt("about_type_id", -1);
  }

  @Override
  public Uri buildUri(Uri baseUri) {
    Uri uri = super.buildUri(baseUri);

    Map<String, Object> queryParams = new HashMap<>();
    // Both parameters are always put in the map, each as -1 when unset; a list not tied to an item
    // gets about_id -1 and about_type_id -1.
    queryParams.put("about_id", getAboutId());
    queryParams.put("about_type_id", getAboutTypeId());

    return UriUtils.appendParameters(uri, queryParams);
  }
}
