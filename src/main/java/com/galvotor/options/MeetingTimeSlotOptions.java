/*
 * Options for meeting time slot lists, using MeetingTimeSlot.SORT_OPTIONS with the first entry as
 * the default, plus the base class's search sort and URI building.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.MeetingTimeSlot;

import java.util.List;

public class MeetingTimeSlotOptions extends Options {

  public MeetingTimeSlotOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return MeetingTimeSlot.SORT_OPTIONS;
  }

}
