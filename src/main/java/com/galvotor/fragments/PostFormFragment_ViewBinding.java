/*
 * Binds PostFormFragment's form fields to views in a layout and wires the delete-image and
 * add-photo buttons to their handlers. unbind clears every field and listener, and throws if it is
 * called a second time.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

/**
 * Binds the form views; subject, preview views and the delete and add-photo buttons may be
 * absent.
 */
public class PostFormFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null marks the bindings as already released.
   */
  private PostFormFragment target;

  /**
   * Kept so unbind can remove the listener; it stays null when the layout has no delete button.
   */
  private View postImageDeleteBtnView;

  /**
   * Kept so unbind can remove the listener; it stays null when the layout has no add-photo button.
   */
  private View postAddPhotoBtnView;

  @UiThread
  public PostFormFragment_ViewBinding(final PostFormFragment target, View source) {
    this.target = target;

    // Optional lookups give null for an id the layout lacks, so that field stays null.
    target.mSubjectEditText = Utils.findOptionalViewAsType(source, R.id.post_subject, "field 'mSubjectEditText'", EditText.class);
    // The only required lookup: a layout without post_content throws here.
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mContentEditText'", EditText.class);
    target.mImagePreviewLayout = Utils.findOptionalViewAsType(source, R.id.post_image_preview_layout, "field 'mImagePreviewLayout'", RelativeLayout.class);
    target.mImagePreviewView = Utils.findOptionalViewAsType(source, R.id.post_image_preview, "field 'mImagePreviewView'", ImageView.class);
    // The click handlers are optional, so a layout without these buttons binds; a missing button
    // gets no listener.
    View view = source.findViewById(R.id.post_image_delete_btn);
    // Casting a null view gives null, so the field is null when the button is absent.
    target.mImageDeleteBtn = Utils.castView(view, R.id.post_image_delete_btn, "field 'mImageDeleteBtn'", ImageButton.class);
    postImageDeleteBtnView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onImageDeleteBtnClick(p0);
        }
      });
    }
    // The same local variable is reused for the second button.
    view = source.findViewById(R.id.post_add_photo_btn);
    target.mAddPhotoBtn = Utils.castView(view, R.id.post_add_photo_btn, "field 'mAddPhotoBtn'", Button.class);
    postAddPhotoBtnView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddPhotoClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFormFragment target = this.target;
    // target doubles as the bound flag, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubjectEditText = null;
    target.mContentEditText = null;
    target.mImagePreviewLayout = null;
    target.mImagePreviewView = null;
    target.mImageDeleteBtn = null;
    target.mAddPhotoBtn = null;

    // The null checks mirror the optional buttons, so only listeners that were actually set are
    // removed.
    if (postImageDeleteBtnView != null) {
      postImageDeleteBtnView.setOnClickListener(null);
      postImageDeleteBtnView = null;
    }
    if (postAddPhotoBtnView != null) {
      postAddPhotoBtnView.setOnClickListener(null);
      postAddPhotoBtnView = null;
    }
  }
}
