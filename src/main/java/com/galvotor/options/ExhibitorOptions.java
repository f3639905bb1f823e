/*
 * Exhibitor list options: the sort uses Exhibitor.SORT_OPTIONS starting at index 0. getSortMapping
 * takes its name-to-number map from SortHelper for the current config, so the mapping can differ
 * between configurations.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.util.SortHelper;

import java.util.List;
import java.util.Map;

/**
 * Options for exhibitor lists, sorted by the exhibitor sort options.
 */
public class ExhibitorOptions extends Options {
  /**
   * Class-name prefix for the public tag and sort-index parameter names.
   */
  private static final String PREFIX = ExhibitorOptions.class.getCanonicalName() + "_";

  public static final String EXHIBITOR_TAGS_PARAM = PREFIX + "tags";
  public static final String EXHIBITOR_SORT_INDEX_PARAM = PREFIX + "sort_index";

  public ExhibitorOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return Exhibitor.SORT_OPTIONS;
  }

  @Override
  public Map<String, Integer> getSortMapping() {
    return SortHelper.getExhibitorSortMapping(getConfig());
  }
}
