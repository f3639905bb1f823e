/*
 * Binds one expanded comment's views: author logo and name, subject, content, meta data and
 * expander. The constructor looks each one up by id under the given root view and assigns it to
 * the holder. Unbind then nulls the same six fields and may run only once.
 */
package com.galvotor.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class CommentItemViewHolder_ViewBinding implements Unbinder {
  private CommentItemViewHolder target;

  @UiThread
  public CommentItemViewHolder_ViewBinding(CommentItemViewHolder target, View source) {
    this.target = target;

    target.authorLogo = Utils.findRequiredViewAsType(source, R.id.author_logo, "field 'authorLogo'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.comment_subject, "field 'subject'", TextView.class);
    // Content is bound as a WebView, so the view with the comment_content id in this layout must
    // be a WebView; any other view type makes the typed lookup fail.
    target.content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'content'", WebView.class);
    target.metaData = Utils.findRequiredViewAsType(source, R.id.comment_meta_data, "field 'metaData'", TextView.class);
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so the binding no longer
    // keeps the holder reachable.
    this.target = null;

    target.authorLogo = null;
    target.authorName = null;
    target.subject = null;
    target.content = null;
    target.metaData = null;
    target.expander = null;
  }
}
