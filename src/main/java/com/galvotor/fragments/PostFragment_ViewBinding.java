/*
 * Looks up the comment layout, content field and submit button in an inflated view and stores them
 * on a PostFragment, then clears those fields again in unbind. The constructor needs the
 * fragment's root view and runs on the UI thread, and each binding can be unbound only once.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.post_comment_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.post_comment_content, "field 'mContentEditText'", EditText.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.post_comment_submit_btn, "field 'mSubmitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    // The first unbind sets target to null, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentLayout = null;
    target.mContentEditText = null;
    target.mSubmitBtn = null;
  }
}
