/*
 * Connects a CustomDataVideoSectionItem.ViewHolder to its layout by looking up a thumbnail
 * ImageView and a VideoView by id. Both lookups check the view class, so a layout using a
 * different widget for either id fails at bind time. unbind clears both fields and may run only
 * once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class CustomDataVideoSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private CustomDataVideoSectionItem.ViewHolder target;

  @UiThread
  public CustomDataVideoSectionItem$ViewHolder_ViewBinding(CustomDataVideoSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.customDataVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.customDataVideoThumbnail, "field 'customDataVideoThumbnail'", ImageView.class);
    target.customDataVideoView = Utils.findRequiredViewAsType(source, R.id.customDataVideoView, "field 'customDataVideoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDataVideoSectionItem.ViewHolder target = this.target;
    // A second unbind throws, since the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customDataVideoThumbnail = null;
    target.customDataVideoView = null;
  }
}
