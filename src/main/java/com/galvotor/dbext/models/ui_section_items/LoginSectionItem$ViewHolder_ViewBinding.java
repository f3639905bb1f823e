/*
 * Binds the login card's dismiss button, instructions panel, title text and login button to the
 * holder's fields by id. Each is a required lookup that throws, naming the field, if the view is
 * missing. Unbind clears target before nulling all four fields, so it may run only once; a second
 * call throws IllegalStateException.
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

public class LoginSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private LoginSectionItem.ViewHolder target;

  @UiThread
  public LoginSectionItem$ViewHolder_ViewBinding(LoginSectionItem.ViewHolder target, View source) {
    this.target = target;

    // The dismiss button and title are checked against their concrete types, while the panel and
    // the login button stay plain View.
    target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.section_dismiss_btn_layout, "field 'dismissBtn'", LinearLayout.class);
    target.loginInstructionsView = Utils.findRequiredView(source, R.id.card_login_instructions, "field 'loginInstructionsView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dismissible_section_title, "field 'titleView'", TextView.class);
    target.loginBtn = Utils.findRequiredView(source, R.id.section_login_btn, "field 'loginBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSectionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismissBtn = null;
    target.loginInstructionsView = null;
    target.titleView = null;
    target.loginBtn = null;
  }
}
