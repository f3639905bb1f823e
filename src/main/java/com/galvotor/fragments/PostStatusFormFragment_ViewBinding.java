/*
 * Binds the status form's sharing container, provider rows and checkboxes onto a
 * PostStatusFormFragment, on top of the fields bound by the parent binding class. It routes clicks
 * on the three checkboxes to onCheckboxClick and keeps each clicked view so that unbind can detach
 * its listener. Unbind then clears the fragment fields and finally calls the parent unbind.
 */
package com.galvotor.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PostStatusFormFragment_ViewBinding extends PostFormFragment_ViewBinding {
  private PostStatusFormFragment target;

  /**
   * These fields keep the checkbox views whose click listeners unbind must remove.
   */
  private View view7f1000c4;

  private View view7f1000c7;

  private View view7f1000ca;

  @UiThread
  public PostStatusFormFragment_ViewBinding(final PostStatusFormFragment target, View source) {
    // The parent constructor binds the fields shared with the base form before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    target.sharingOptionsContainer = Utils.findRequiredViewAsType(source, R.id.post_sharing_option_container, "field 'sharingOptionsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.post_facebook_check, "method 'onCheckboxClick'");
    view7f1000c7 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls onCheckboxClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_twitter_check, "method 'onCheckboxClick'");
    view7f1000ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_linkedin_check, "method 'onCheckboxClick'");
    view7f1000c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClick(p0);
      }
    });
    // Both lists are built in the same provider order as the @BindViews ids, which keeps row i and
    // checkbox i on the same provider.
    target.sharingViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.post_facebook, "field 'sharingViews'"), 
        Utils.findRequiredView(source, R.id.post_twitter, "field 'sharingViews'"), 
        Utils.findRequiredView(source, R.id.post_linkedin, "field 'sharingViews'"));
    target.sharingCheckBoxes = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.post_facebook_check, "field 'sharingCheckBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.post_twitter_check, "field 'sharingCheckBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.post_linkedin_check, "field 'sharingCheckBoxes'", CheckBox.class));
  }

  @Override
  public void unbind() {
    PostStatusFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sharingOptionsContainer = null;
    target.sharingViews = null;
    target.sharingCheckBoxes = null;

    // Removing the listeners drops the anonymous click listeners, which hold the fragment, from
    // views that may outlive this binding.
    view7f1000c7.setOnClickListener(null);
    view7f1000c7 = null;
    view7f1000ca.setOnClickListener(null);
    view7f1000ca = null;
    view7f1000c4.setOnClickListener(null);
    view7f1000c4 = null;

    // The parent unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
