/*
 * Connects the accept and reject buttons in a RecommendedUserSwipeFragment view to its onAccept
 * and onReject through debouncing click listeners. It keeps both views so that unbind can detach
 * the listeners and drop every reference.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class RecommendedUserSwipeFragment_ViewBinding implements Unbinder {
  private RecommendedUserSwipeFragment target;

  private View acceptBtnView;
  private View rejectBtnView;

  @UiThread
  public RecommendedUserSwipeFragment_ViewBinding(final RecommendedUserSwipeFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the layout has no accept_btn; the text names the bound method for that error.
    view = Utils.findRequiredView(source, R.id.accept_btn, "method 'onAccept'");
    acceptBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.reject_btn, "method 'onReject'");
    rejectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReject();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
    rejectBtnView.setOnClickListener(null);
    rejectBtnView = null;
  }
}
