/*
 * Binds one event row's views to its holder: logo, title, track name and color, time, location,
 * speaker text, icon and layout, expander, and the collateral and mine indicators. The constructor
 * fills all twelve fields from the given root view. Nine lookups are required; the three speaker
 * lookups are optional. Unbind nulls every field it set and may be called only once.
 */
package com.galvotor.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class EventListItemViewHolder_ViewBinding implements Unbinder {
  private EventListItemViewHolder target;

  @UiThread
  public EventListItemViewHolder_ViewBinding(EventListItemViewHolder target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.event_logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'title'", TextView.class);
    target.track = Utils.findRequiredViewAsType(source, R.id.event_track_value, "field 'track'", TextView.class);
    // The track color is a plain View, fetched without a type check, so any view type may carry
    // this id.
    target.trackColor = Utils.findRequiredView(source, R.id.event_track_color, "field 'trackColor'");
    target.time = Utils.findRequiredViewAsType(source, R.id.event_time_value, "field 'time'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.event_location_value, "field 'location'", TextView.class);
    // Optional lookups return null instead of throwing when the id is absent, so speakers,
    // speakersIcon and speakersLayout may be null on a layout without them, and code using them
    // must check first.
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
    EventListItemViewHolder target = this.target;
    // A second unbind sees the already cleared target and throws.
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
