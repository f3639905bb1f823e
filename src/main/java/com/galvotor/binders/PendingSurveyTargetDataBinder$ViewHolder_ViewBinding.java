/*
 * Finds the title, time and survey-required text views of a pending survey row by id and stores
 * them in the holder, clearing all three on unbind. Each lookup throws when the view is missing or
 * not a TextView, naming the field.
 */
package com.galvotor.binders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PendingSurveyTargetDataBinder$ViewHolder_ViewBinding implements Unbinder {
  private PendingSurveyTargetDataBinder.ViewHolder target;

  @UiThread
  public PendingSurveyTargetDataBinder$ViewHolder_ViewBinding(
      PendingSurveyTargetDataBinder.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.event_time_value, "field 'time'", TextView.class);
    target.surveyRequired = Utils.findRequiredViewAsType(source, R.id.event_survey_required, "field 'surveyRequired'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingSurveyTargetDataBinder.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.surveyRequired = null;
  }
}
