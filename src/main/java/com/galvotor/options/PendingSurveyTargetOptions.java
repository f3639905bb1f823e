/*
 * Options for pending survey target lists, using PendingSurveyTarget.SORT_OPTIONS with the first
 * entry as the default, plus the base class's search sort and URI building.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.PendingSurveyTarget;

import java.util.List;

public class PendingSurveyTargetOptions extends Options {

  public PendingSurveyTargetOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return PendingSurveyTarget.SORT_OPTIONS;
  }

}
