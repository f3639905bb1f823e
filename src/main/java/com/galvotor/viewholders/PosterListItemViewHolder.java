/*
 * Holds the seven views of one poster row: four texts, an expander and two indicator images.
 * ButterKnife looks them up once, when the holder is built. getInstance keeps the holder on the
 * row view, so a later call with the same view returns that holder instead of building a new one.
 */
package com.galvotor.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

/**
 * Views of one poster row.
 */
public class PosterListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.poster_title) public TextView title;
    @BindView(R.id.poster_institution) public TextView institution;
    @BindView(R.id.poster_group) public TextView group;
    @BindView(R.id.poster_location) public TextView location;
    @BindView(R.id.expander) public View expander;
    @BindView(R.id.collateral_indicator) public ImageView collateralIndicator;
    @BindView(R.id.mine_indicator) public ImageView mineIndicator;

    public PosterListItemViewHolder(View view) {
        super(view);
        // Fills every annotated field from the row's child views by id, so the fields stay null
        // until this line has run.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static PosterListItemViewHolder getInstance(View view) {
        PosterListItemViewHolder holder = (PosterListItemViewHolder) view.getTag(R.id.tag_view_holder);

        // A view seen for the first time has no tag, so a holder is built and stored on it; each
        // later call with that view then finds it and skips the lookups.
        if (holder == null) {
            holder = new PosterListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
