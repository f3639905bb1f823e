/*
 * Options for poster lists: it adds group, institution and event filters to the base state and
 * appends them to the base URI. The default sort comes from an integer resource, and the display
 * labels and menu sort mapping come from SortHelper. A group id from the menu defaults takes
 * precedence over the stored one.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Poster;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterOptions extends Options {
  private static final String PREFIX = PosterOptions.class.getCanonicalName() + "_";

  /**
   * These constants equal the keys getKey builds for this class, so values placed in a bundle
   * under them are what the getters read.
   */
  public static final String POSTER_EVENT_ID_PARAM = PREFIX + "event_id";
  public static final String POSTER_TAGS_PARAM = PREFIX + "tags";
  public static final String POSTER_SORT_INDEX_PARAM = PREFIX + "sort_index";

  public PosterOptions(Config config) {
    setConfig(config);
  }

  @Override
  public String[] getSortDisplayOptions() {
    return SortHelper.getPosterSortDisplayOptions(getConfig());
  }

  @Override
  public int getDefaultSortIndex() {
    return getResources().getInteger(R.integer.default_poster_sort_index);
  }

  @Override
  public List<String> getSortOptions() {
    return Poster.SORT_OPTIONS;
  }

  @Override
  public Map<String, Integer> getSortMapping() {
    return SortHelper.getPosterSortMapping(getConfig());
  }

  public long getGroupId() {
    return getLong("group_id", -1);
  }

  public long getDefaultGroupId() {
    return mDefaults != null ? mDefaults.getGroupId() : -1;
  }

  public void setGroupId(long groupId) {
    putLong("group_id", groupId);
  }

  public String getInstitutionName() {
    return getString("institution", null);
  }

  public void setInstitutionName(String institutionName) {
    putString("institution", institutionName);
  }

  @Override
  public Uri buildUri(Uri baseUri) {
    Uri uri = super.buildUri(baseUri);

    Map<String, Object> queryParams = new HashMap<>();
    long groupId = getGroupId();
    long defaultGroupId = getDefaultGroupId();

    // Stored group 4 with menu default 7 sends group_id 7. Without a default (-1), the stored
    // value is sent, possibly -1.
    if (defaultGroupId != -1) {
      groupId = defaultGroupId;
    }

    queryParams.put("group_id", groupId);
    queryParams.put("institution", getInstitutionName());
    // event_id has no setter here; it is read only from the bundle, for instance one preset under
    // POSTER_EVENT_ID_PARAM.
    queryParams.put("event_id", getEventId());

    return UriUtils.appendParameters(uri, queryParams);
  }

  public long getEventId() {
    return getLong("event_id", -1);
  }

}
