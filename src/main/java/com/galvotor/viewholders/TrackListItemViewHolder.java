package com.galvotor.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one track row: its name and label.
 */
public class TrackListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.track_name) public TextView trackName;
    @BindView(R.id.track_label) public TextView trackLabel;

    public TrackListItemViewHolder(View view) {
        super(view);
        // Both ids are required, and bind throws if either is missing.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static TrackListItemViewHolder getInstance(View view) {
        // Once the view is tagged, later calls return the same holder and skip binding.
        TrackListItemViewHolder holder = (TrackListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new TrackListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
