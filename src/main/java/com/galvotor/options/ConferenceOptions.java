/*
 * Options for conference lists that keep search terms in the argument bundle and build a request
 * URI carrying only the chosen sort order and, when present, the search terms.
 */
package com.galvotor.options;

import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceOptions extends Options {
  private static final String PREFIX = ConferenceOptions.class.getCanonicalName() + "_";

  public ConferenceOptions(Config config) {
    setConfig(config);
  }

  @Override
  public String[] getSortDisplayOptions() {
    return SortHelper.getConferenceSortDisplayOptions(getConfig());
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return Conference.SORT_OPTIONS;
  }

  @Override
  public String getTerms() {
    return getString(getKey("terms"), null);
  }

  @Override
  public void setTerms(String terms) {
    String key = getKey("terms");

    putString(key, terms);
  }

  /**
   * Does not call super, so no config URI, sort_index or tag_ids are added. The order is looked up
   * directly by sort index, which must stay within Conference.SORT_OPTIONS.
   */
  @Override
  public Uri buildUri(Uri baseUri) {
    Map<String, Object> params = new HashMap<>();

    params.put("order", Conference.SORT_OPTIONS.get(getSortIndex()));
    String query = getTerms();

    if (!TextUtils.isEmpty(query)) {
      params.put("terms", query);
    }

    return UriUtils.appendParameters(baseUri, params);
  }

}
