/*
 * Holds the name, booth, sponsorship, logo, expander and the collateral and mine indicator views
 * of an exhibitor list row; one holder is created per row view and kept on its tag.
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
 * Views of one exhibitor list row.
 */
public class ExhibitorListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.exhibitor_name) public TextView name;
    @BindView(R.id.booth) public TextView booth;
    @BindView(R.id.sponsorship) public TextView sponsorship;
    @BindView(R.id.exhibitor_logo) public ImageView logo;
    @BindView(R.id.expander) public View expander;
    @BindView(R.id.collateral_indicator) public ImageView collateralIndicator;
    @BindView(R.id.mine_indicator) public ImageView mineIndicator;

    public ExhibitorListItemViewHolder(View view) {
        super(view);
        // All seven fields are required, so a row layout lacking any of the ids makes binding
        // throw.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static ExhibitorListItemViewHolder getInstance(View view) {
        ExhibitorListItemViewHolder holder = (ExhibitorListItemViewHolder) view.getTag(R.id.tag_view_holder);

        // The first call for a view binds and stores the holder; later calls, including those for
        // recycled rows, return the tagged one.
        if (holder == null) {
            holder = new ExhibitorListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
