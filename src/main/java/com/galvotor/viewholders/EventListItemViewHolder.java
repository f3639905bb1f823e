/*
 * Holds the views of one event row: logo, title, track name and color, time, location, expander,
 * the collateral and mine indicators, and optional speaker views. A row view gets one holder,
 * created on first use and cached on its tag.
 */
package com.galvotor.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one event or meeting row (see EventDataBinder); the speaker views are optional.
 */
public class EventListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.event_logo) public ImageView logo;
    @BindView(R.id.event_title) public TextView title;
    @BindView(R.id.event_track_value) public TextView track;
    @BindView(R.id.event_track_color) public View trackColor;
    @BindView(R.id.event_time_value) public TextView time;
    @BindView(R.id.event_location_value) public TextView location;
    /**
     * These three bindings are optional: a layout without the speaker ids leaves them null, so
     * binders must check them before use.
     */
    @Nullable @BindView(R.id.event_speakers_value) public TextView speakers;
    @Nullable @BindView(R.id.event_speakers_icon) public TextView speakersIcon;
    @Nullable @BindView(R.id.event_speakers_layout) public LinearLayout speakersLayout;
    @BindView(R.id.expander) public View expander;
    @BindView(R.id.collateral_indicator) public ImageView collateralIndicator;
    @BindView(R.id.mine_indicator) public ImageView mineIndicator;

    public EventListItemViewHolder(View view) {
        super(view);
        // The non-optional fields make this throw if the layout lacks any of their ids.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static EventListItemViewHolder getInstance(View view) {
        // A recycled view returns its cached holder, which avoids another view lookup.
        EventListItemViewHolder holder = (EventListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new EventListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
