/*
 * Finds the switch and the time label of a meeting time slot row by id and stores them in the
 * holder, and clears both fields on unbind. A missing id or wrong view type makes the lookup
 * throw, naming the field.
 */
package com.galvotor.binders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class MeetingTimeSlotDataBinder$ViewHolder_ViewBinding implements Unbinder {
  private MeetingTimeSlotDataBinder.ViewHolder target;

  @UiThread
  public MeetingTimeSlotDataBinder$ViewHolder_ViewBinding(
      MeetingTimeSlotDataBinder.ViewHolder target, View source) {
    this.target = target;

    target.switchControl = Utils.findRequiredViewAsType(source, R.id.meeting_time_slot_switch, "field 'switchControl'", Switch.class);
    target.displayValue = Utils.findRequiredViewAsType(source, R.id.meeting_time_slot_display_value, "field 'displayValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingTimeSlotDataBinder.ViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchControl = null;
    target.displayValue = null;
  }
}
