/*
 * Options for collateral lists: sort entries come from Collateral.SORT_OPTIONS with the first one
 * as the default. A search replaces them with an ORDER BY that ranks names starting with the terms
 * first, then sorts by name.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Collateral;
import com.galvotor.util.DBUtils;

import java.util.List;

public class CollateralOptions extends Options {

  public CollateralOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return Collateral.SORT_OPTIONS;
  }

  @Override
  public String getSortByForTerms(String terms) {
    return "LIKE(LOWER('" + DBUtils.sqlEscapeString(terms) + "%'), LOWER(collateral.name)) DESC, " +
        "collateral.name ASC";
  }

}
