/*
 * Binds one topic row's author logo and name, subject, summary and meta data to its holder. The
 * row has no expander, so construction and unbind each touch only these five fields, and unbind is
 * valid once.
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

public class TopicListItemViewHolder_ViewBinding implements Unbinder {
  private TopicListItemViewHolder target;

  @UiThread
  public TopicListItemViewHolder_ViewBinding(TopicListItemViewHolder target, View source) {
    this.target = target;

    target.authorLogo = Utils.findRequiredViewAsType(source, R.id.author_logo, "field 'authorLogo'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    // Subject and meta data reuse the comment layout ids, so a topic row's layout must define
    // those comment ids too.
    target.subject = Utils.findRequiredViewAsType(source, R.id.comment_subject, "field 'subject'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.comment_summary, "field 'summary'", TextView.class);
    target.metaData = Utils.findRequiredViewAsType(source, R.id.comment_meta_data, "field 'metaData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorLogo = null;
    target.authorName = null;
    target.subject = null;
    target.summary = null;
    target.metaData = null;
  }
}
