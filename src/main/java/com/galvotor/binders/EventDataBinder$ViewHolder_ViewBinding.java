/*
 * Connects one EventDataBinder.ViewHolder to its row views and later disconnects them. The
 * constructor finds each view by its layout id inside source and stores it in a field of target.
 * unbind nulls every field and the stored target, so a second call to unbind throws.
 */
package com.galvotor.binders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class EventDataBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; null afterwards means the bindings are cleared.
   */
  private EventDataBinder.ViewHolder target;

  @UiThread
  public EventDataBinder$ViewHolder_ViewBinding(EventDataBinder.ViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if source lacks the id or the view has a different type, so the
    // layout must contain each of these views.
    target.logo = Utils.findRequiredViewAsType(source, R.id.event_logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'title'", TextView.class);
    target.track = Utils.findRequiredViewAsType(source, R.id.event_track_value, "field 'track'", TextView.class);
    target.trackColor = Utils.findRequiredView(source, R.id.event_track_color, "field 'trackColor'");
    target.time = Utils.findRequiredViewAsType(source, R.id.event_time_value, "field 'time'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.event_location_value, "field 'location'", TextView.class);
    // The three speaker views are optional and stay null when the layout lacks them. The binder
    // therefore checks speakersLayout before using any of them.
    target.speakers = Utils.findOptionalViewAsType(source, R.id.event_speakers_value, "field 'speakers'", TextView.class);
    target.speakersIcon = Utils.findOptionalViewAsType(source, R.id.event_speakers_icon, "field 'speakersIcon'", TextView.class);
    target.speakersLayout = Utils.findOptionalViewAsType(source, R.id.event_speakers_layout, "field 'speakersLayout'", LinearLayout.class);
    target.expander = Utils.findRequiredView(source, R.id.expander, "field 'expander'");
    target.collateralIndicator = Utils.findRequiredViewAsType(source, R.id.collateral_indicator, "field 'collateralIndicator'", ImageView.class);
    target.mineIndicator = Utils.findRequiredViewAsType(source, R.id.mine_indicator, "field 'mineIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDataBinder.ViewHolder target = this.target;
    // Because this.target is cleared first, a repeated unbind fails here. @CallSuper obliges
    // overrides to call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.title = null;
    target.track = null;
    target.trackColor = null;
    target.time = null;
    target.location = null;
    target.speakers = null;
    target.speakersIcon = null;
    target.speakersLayout = null;
    target.expander = null;
    target.collateralIndicator = null;
    target.mineIndicator = null;
  }
}
