/*
 * ButterKnife view binding for EventSurveySectionItem.ViewHolder: the constructor finds the
 * section title TextView and the survey Button in the row view and assigns them to the holder's
 * fields, and unbind releases both.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class EventSurveySectionItem$ViewHolder_ViewBinding implements Unbinder {
  private EventSurveySectionItem.ViewHolder target;

  @UiThread
  public EventSurveySectionItem$ViewHolder_ViewBinding(EventSurveySectionItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so the row
    // layout must contain both views.
    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.surveyButtonView = Utils.findRequiredViewAsType(source, R.id.survey_button, "field 'surveyButtonView'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSurveySectionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleView = null;
    target.surveyButtonView = null;
  }
}
