/*
 * Options for sponsor lists, sorting with Exhibitor.SPONSOR_SORT_OPTIONS with the first entry as
 * the default. Display labels and the menu sort mapping come from SortHelper, and filtering and
 * URI building come from the base class.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.util.SortHelper;

import java.util.List;
import java.util.Map;

public class SponsorOptions extends Options {
  private static final String PREFIX = SponsorOptions.class.getCanonicalName() + "_";

  /**
   * These constants match the keys getKey builds for this class's tags and sort index, so callers
   * can preset them in a bundle.
   */
  public static final String SPONSOR_TAGS_PARAM = PREFIX + "tags";
  public static final String SPONSOR_SORT_INDEX_PARAM = PREFIX + "sort_index";

  public SponsorOptions(Config config) {
    setConfig(config);
  }

  @Override
  public List<String> getSortOptions() {
    return Exhibitor.SPONSOR_SORT_OPTIONS;
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public Map<String, Integer> getSortMapping() {
    return SortHelper.getSponsorSortMapping(getConfig());
  }

  @Override
  public String[] getSortDisplayOptions() {
    return SortHelper.getSponsorSortDisplayOptions(getConfig());
  }
}
