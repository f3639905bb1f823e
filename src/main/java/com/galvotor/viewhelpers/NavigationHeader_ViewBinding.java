/*
 * Fills the NavigationHeader's login button, user info layout, name, email and icon fields by
 * finding their ids in the source view, then sets them back to null on unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or has a different type, and it names
 * the field in the message.
 */
package com.galvotor.viewhelpers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;
import com.galvotor.ui.ZButton;

public class NavigationHeader_ViewBinding implements Unbinder {
  private NavigationHeader target;

  @UiThread
  public NavigationHeader_ViewBinding(NavigationHeader target, View source) {
    this.target = target;

    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.navHeaderLoginButton, "field 'mLoginButton'", ZButton.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.navHeaderUserInfo, "field 'mUserInfo'", LinearLayout.class);
    target.mUserFullName = Utils.findRequiredViewAsType(source, R.id.navHeaderUserFullName, "field 'mUserFullName'", TextView.class);
    target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.navHeaderUserEmail, "field 'mUserEmail'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.navHeaderUserIcon, "field 'mUserIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationHeader target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButton = null;
    target.mUserInfo = null;
    target.mUserFullName = null;
    target.mUserEmail = null;
    target.mUserIcon = null;
  }
}
