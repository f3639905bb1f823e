// Generated code from Butter Knife. Do not modify!
package com.galvotor.viewhelpers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galvotor.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for DrawerManager: fills its view fields from a root view and clears them
 * on unbind.
 */
public class DrawerManager_ViewBinding implements Unbinder {
  private DrawerManager target;

  @UiThread
  public DrawerManager_ViewBinding(DrawerManager target, View source) {
    this.target = target;

    // The drawer layout and right drawer are required, so a missing id makes construction throw;
    // the navigation view and toolbar are optional and stay null when absent.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRightDrawer = Utils.findRequiredView(source, R.id.drawer_right, "field 'mRightDrawer'");
    target.mNavigationView = Utils.findOptionalViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerManager target = this.target;
    // Unbinding twice throws, because the first call nulls the target before clearing its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mRightDrawer = null;
    target.mNavigationView = null;
    target.mToolbar = null;
  }
}
