package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Lead;

import java.util.List;

/**
 * Options for an exhibitor's lead list; newest leads come first unless another sort is chosen.
 */
public class LeadOptions extends Options {

  public LeadOptions(Config config) {
    setConfig(config);
  }

  /**
   * Tied to the order of Lead.SORT_OPTIONS; reordering that list changes the default sort.
   */
  @Override
  public int getDefaultSortIndex() {
    // index 6 of Lead.SORT_OPTIONS: newest leads first
    return 6;
  }

  @Override
  public List<String> getSortOptions() {
    return Lead.SORT_OPTIONS;
  }
}
