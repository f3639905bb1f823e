/*
 * Looks up each view of a PostDataBinder.ViewHolder by id in the row view, stores it in the
 * holder's matching field, and clears those fields again on unbind. Views the holder marks
 * optional stay null when a layout lacks their id. Required views throw at construction if their
 * id is missing. unbind works once per binding, and a second call throws.
 */
package com.galvotor.binders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PostDataBinder$ViewHolder_ViewBinding implements Unbinder {
  private PostDataBinder.ViewHolder target;

  @UiThread
  public PostDataBinder$ViewHolder_ViewBinding(PostDataBinder.ViewHolder target, View source) {
    this.target = target;

    // subjectContentView and the like, unlike and comment buttons use findViewById, so they get
    // null for a missing id and have no type check.
    target.subjectContentView = source.findViewById(R.id.post_subject_content_layout);
    target.subjectView = Utils.findOptionalViewAsType(source, R.id.post_subject, "field 'subjectView'", TextView.class);
    // Required lookups throw if the id is absent or the view has the wrong type, so every post
    // layout must contain post_content, post_owner_display_value, post_created_on and
    // post_owner_image.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'contentView'", TextView.class);
    target.ownerDisplayValueView = Utils.findRequiredViewAsType(source, R.id.post_owner_display_value, "field 'ownerDisplayValueView'", TextView.class);
    target.createdOnView = Utils.findRequiredViewAsType(source, R.id.post_created_on, "field 'createdOnView'", TextView.class);
    target.organizationView = Utils.findOptionalViewAsType(source, R.id.post_owner_organization, "field 'organizationView'", TextView.class);
    target.ownerImageView = Utils.findRequiredViewAsType(source, R.id.post_owner_image, "field 'ownerImageView'", ImageView.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.post_image, "field 'imageView'", ImageView.class);
    target.countsView = Utils.findOptionalViewAsType(source, R.id.post_counts, "field 'countsView'", TextView.class);
    target.likeButtonView = source.findViewById(R.id.post_like_btn);
    target.unlikeButtonView = source.findViewById(R.id.post_unlike_btn);
    target.commentButtonView = source.findViewById(R.id.post_comment_btn);
    target.actionsExpander = Utils.findOptionalViewAsType(source, R.id.post_actions_expander, "field 'actionsExpander'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDataBinder.ViewHolder target = this.target;
    // A null target marks a binding that was already unbound, so a repeated unbind fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectContentView = null;
    target.subjectView = null;
    target.contentView = null;
    target.ownerDisplayValueView = null;
    target.createdOnView = null;
    target.organizationView = null;
    target.ownerImageView = null;
    target.imageView = null;
    target.countsView = null;
    target.likeButtonView = null;
    target.unlikeButtonView = null;
    target.commentButtonView = null;
    target.actionsExpander = null;
  }
}
