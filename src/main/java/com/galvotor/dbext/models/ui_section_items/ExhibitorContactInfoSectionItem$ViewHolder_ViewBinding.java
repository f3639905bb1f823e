/*
 * ButterKnife view binding for ExhibitorContactInfoSectionItem.ViewHolder: the constructor finds
 * the section title, two address lines and three phone rows in the source view and stores them on
 * the holder, and unbind nulls each of those fields again. Each phone row, whether work, fax or
 * cell, is bound as three views: its containing LinearLayout plus separate label and value
 * TextViews.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class ExhibitorContactInfoSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private ExhibitorContactInfoSectionItem.ViewHolder target;

  /**
   * The constructor is marked to run on the UI thread. Every lookup is required, so a layout
   * missing any of the twelve ids, or holding a view of the wrong type, makes construction throw.
   */
  @UiThread
  public ExhibitorContactInfoSectionItem$ViewHolder_ViewBinding(ExhibitorContactInfoSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.addressLine1View = Utils.findRequiredViewAsType(source, R.id.address_line_1, "field 'addressLine1View'", TextView.class);
    target.addressLine2View = Utils.findRequiredViewAsType(source, R.id.address_line_2, "field 'addressLine2View'", TextView.class);
    target.workPhoneLayout = Utils.findRequiredViewAsType(source, R.id.work_phone, "field 'workPhoneLayout'", LinearLayout.class);
    target.workPhoneLabelView = Utils.findRequiredViewAsType(source, R.id.work_phone_label, "field 'workPhoneLabelView'", TextView.class);
    target.workPhoneValueView = Utils.findRequiredViewAsType(source, R.id.work_phone_value, "field 'workPhoneValueView'", TextView.class);
    target.faxPhoneLayout = Utils.findRequiredViewAsType(source, R.id.fax_phone, "field 'faxPhoneLayout'", LinearLayout.class);
    target.faxPhoneLabelView = Utils.findRequiredViewAsType(source, R.id.fax_phone_label, "field 'faxPhoneLabelView'", TextView.class);
    target.faxPhoneValueView = Utils.findRequiredViewAsType(source, R.id.fax_phone_value, "field 'faxPhoneValueView'", TextView.class);
    target.cellPhoneLayout = Utils.findRequiredViewAsType(source, R.id.cell_phone, "field 'cellPhoneLayout'", LinearLayout.class);
    target.cellPhoneLabelView = Utils.findRequiredViewAsType(source, R.id.cell_phone_label, "field 'cellPhoneLabelView'", TextView.class);
    target.cellPhoneValueView = Utils.findRequiredViewAsType(source, R.id.cell_phone_value, "field 'cellPhoneValueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitorContactInfoSectionItem.ViewHolder target = this.target;
    // A second call to unbind throws. The target reference is dropped first, and then every view
    // field is cleared, so the holder no longer holds the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleView = null;
    target.addressLine1View = null;
    target.addressLine2View = null;
    target.workPhoneLayout = null;
    target.workPhoneLabelView = null;
    target.workPhoneValueView = null;
    target.faxPhoneLayout = null;
    target.faxPhoneLabelView = null;
    target.faxPhoneValueView = null;
    target.cellPhoneLayout = null;
    target.cellPhoneLabelView = null;
    target.cellPhoneValueView = null;
  }
}
