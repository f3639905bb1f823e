/*
 * Shows the parent event of a session as a tappable title. The ViewHolder binds the title view
 * through ButterKnife. Each bind writes the event's title and sets a click on the whole row, which
 * finds the activity from the tapped view and has its router open the event by id.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Event;
import com.galvotor.util.UIUtils;

/**
 * Shows the title of the event a session belongs to; tapping it opens that parent event.
 */
public class EventParentSectionItem extends UiSectionItem {

    private Event event;

    public EventParentSectionItem(Event event) {
        this.event = event;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_event_parent;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.parentEventTitleView.setText(event.getTitle());
        // The listener is set anew on every bind, replacing the one a recycled row had, so a tap
        // opens the event of the item now bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                activity.getRouter().showEvent(event.getId());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parent_event_title) TextView parentEventTitleView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
