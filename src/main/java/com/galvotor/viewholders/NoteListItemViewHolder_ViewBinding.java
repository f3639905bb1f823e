/*
 * Binds a note row's summary, meta data and expander views to its holder when it is constructed,
 * and nulls all three fields on the one permitted unbind.
 */
package com.galvotor.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class NoteListItemViewHolder_ViewBinding implements Unbinder {
  private NoteListItemViewHolder target;

  @UiThread
  public NoteListItemViewHolder_ViewBinding(NoteListItemViewHolder target, View source) {
    this.target = target;

    target.summary = Utils.findRequiredViewAsType(source, R.id.note_summary, "field 'summary'", TextView.class);
    target.metaData = Utils.findRequiredViewAsType(source, R.id.note_meta_data, "field 'metaData'", TextView.class);
    // The expander is looked up without a type, so any view type may carry the expander id.
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summary = null;
    target.metaData = null;
    target.expander = null;
  }
}
