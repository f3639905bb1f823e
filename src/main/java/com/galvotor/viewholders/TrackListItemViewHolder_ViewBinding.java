/*
 * Binds a track row's name and label text views at construction and nulls both on one unbind.
 */
package com.galvotor.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class TrackListItemViewHolder_ViewBinding implements Unbinder {
  private TrackListItemViewHolder target;

  @UiThread
  public TrackListItemViewHolder_ViewBinding(TrackListItemViewHolder target, View source) {
    this.target = target;

    target.trackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackName'", TextView.class);
    target.trackLabel = Utils.findRequiredViewAsType(source, R.id.track_label, "field 'trackLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListItemViewHolder target = this.target;
    // The target is cleared first, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackName = null;
    target.trackLabel = null;
  }
}
