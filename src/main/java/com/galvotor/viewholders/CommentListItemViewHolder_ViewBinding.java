/*
 * Binds the views of one comment list row to its holder: author logo and name, subject, content,
 * meta data and expander. The constructor assigns them all by id lookup, and unbind nulls the same
 * fields once.
 */
package com.galvotor.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class CommentListItemViewHolder_ViewBinding implements Unbinder {
  private CommentListItemViewHolder target;

  @UiThread
  public CommentListItemViewHolder_ViewBinding(CommentListItemViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the row's layout; the description
    // string names the field in that error.
    target.authorLogo = Utils.findRequiredViewAsType(source, R.id.author_logo, "field 'authorLogo'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.comment_subject, "field 'subject'", TextView.class);
    // Here content is typed as TextView, unlike the expanded comment binding, so this layout's
    // comment_content view must be a TextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'content'", TextView.class);
    target.metaData = Utils.findRequiredViewAsType(source, R.id.comment_meta_data, "field 'metaData'", TextView.class);
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorLogo = null;
    target.authorName = null;
    target.subject = null;
    target.content = null;
    target.metaData = null;
    target.expander = null;
  }
}
