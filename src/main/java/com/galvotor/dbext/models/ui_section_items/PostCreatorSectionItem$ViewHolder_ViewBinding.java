/*
 * Connects four views of a post-creator layout to the fields of PostCreatorSectionItem.ViewHolder,
 * and later detaches them. The constructor looks up each view by id under source and assigns it to
 * the target holder. unbind drops the stored target and nulls the same four fields, and it can
 * succeed only once per binding object.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PostCreatorSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private PostCreatorSectionItem.ViewHolder target;

  @UiThread
  public PostCreatorSectionItem$ViewHolder_ViewBinding(PostCreatorSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or if the view is not of the
    // given class. The quoted field name appears in the error message.
    target.creatorLayout = Utils.findRequiredViewAsType(source, R.id.post_creator_layout, "field 'creatorLayout'", LinearLayout.class);
    target.ownerImageView = Utils.findRequiredViewAsType(source, R.id.post_owner_image, "field 'ownerImageView'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.post_content_placeholder, "field 'contentView'", TextView.class);
    target.cameraImageView = Utils.findRequiredViewAsType(source, R.id.post_camera_icon, "field 'cameraImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCreatorSectionItem.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creatorLayout = null;
    target.ownerImageView = null;
    target.contentView = null;
    target.cameraImageView = null;
  }
}
