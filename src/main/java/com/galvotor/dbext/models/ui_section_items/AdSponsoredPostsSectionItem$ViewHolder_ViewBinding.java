/*
 * Connects the six view fields of AdSponsoredPostsSectionItem.ViewHolder to their views in a row
 * layout, and later releases them. The constructor looks up each id under the source view and
 * casts it to the field's type, failing if any view is missing; the quoted field name is used in
 * that failure message. unbind nulls the fields and can succeed only once, because the first call
 * clears the target reference.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;
import com.galvotor.ui.ZButton;

public class AdSponsoredPostsSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private AdSponsoredPostsSectionItem.ViewHolder target;

  @UiThread
  public AdSponsoredPostsSectionItem$ViewHolder_ViewBinding(AdSponsoredPostsSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.exhibitorLogo = Utils.findRequiredViewAsType(source, R.id.post_exhibitor_logo, "field 'exhibitorLogo'", ImageView.class);
    target.exhibitorName = Utils.findRequiredViewAsType(source, R.id.post_exhibitor_name, "field 'exhibitorName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'content'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'image'", ImageView.class);
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.post_action_btn_1, "field 'actionButton1'", ZButton.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.post_action_btn_2, "field 'actionButton2'", ZButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSponsoredPostsSectionItem.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exhibitorLogo = null;
    target.exhibitorName = null;
    target.content = null;
    target.image = null;
    target.actionButton1 = null;
    target.actionButton2 = null;
  }
}
