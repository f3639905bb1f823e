/*
 * Binds a UserContactInfoSectionItem.ViewHolder to its layout. The constructor looks up the title,
 * the two address lines, and the email and phone rows with their label and value views in source,
 * and stores each view in the matching holder field. unbind() undoes this exactly once, dropping
 * the holder and every view reference.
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

public class UserContactInfoSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private UserContactInfoSectionItem.ViewHolder target;

  @UiThread
  public UserContactInfoSectionItem$ViewHolder_ViewBinding(UserContactInfoSectionItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent from
    // source or the view is not of the given class, so a layout that lacks any of these nine views
    // fails here.
    target.sectionTitleView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitleView'", TextView.class);
    target.addressLine1View = Utils.findRequiredViewAsType(source, R.id.address_line_1, "field 'addressLine1View'", TextView.class);
    target.addressLine2View = Utils.findRequiredViewAsType(source, R.id.address_line_2, "field 'addressLine2View'", TextView.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailLayout'", LinearLayout.class);
    target.emailLabelView = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'emailLabelView'", TextView.class);
    target.emailValueView = Utils.findRequiredViewAsType(source, R.id.email_value, "field 'emailValueView'", TextView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneLayout'", LinearLayout.class);
    target.phoneLabelView = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'phoneLabelView'", TextView.class);
    target.phoneValueView = Utils.findRequiredViewAsType(source, R.id.phone_value, "field 'phoneValueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserContactInfoSectionItem.ViewHolder target = this.target;
    // The target field doubles as the bound flag: a second unbind() finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even while the holder itself lives on.
    target.sectionTitleView = null;
    target.addressLine1View = null;
    target.addressLine2View = null;
    target.emailLayout = null;
    target.emailLabelView = null;
    target.emailValueView = null;
    target.phoneLayout = null;
    target.phoneLabelView = null;
    target.phoneValueView = null;
  }
}
