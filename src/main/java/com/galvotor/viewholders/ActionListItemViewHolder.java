/*
 * Holds the logo, label, state-and-error text, time and expander views of a queued-action row,
 * bound once per row view and cached on the view's tag so recycled rows reuse it.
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
 * Views of one queued-action row (see ActionDataBinder).
 */
public class ActionListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.action_logo) public ImageView actionLogo;
    @BindView(R.id.action_display_value) public TextView actionDisplayValue;
    @BindView(R.id.action_state_and_error) public TextView actionStateAndError;
    @BindView(R.id.action_time) public TextView actionTime;
    @BindView(R.id.expander) public View expander;

    public ActionListItemViewHolder(View view) {
        super(view);
        // Every field is required, so binding throws if the row layout lacks one of the ids.
        ButterKnife.bind(this, view);
    }

    /** The holder kept on the view under tag_view_holder, so a recycled row is bound only once. */
    public static ActionListItemViewHolder getInstance(View view) {
        // The cast assumes that only this holder type is stored under this tag on the view.
        ActionListItemViewHolder holder = (ActionListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new ActionListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}
