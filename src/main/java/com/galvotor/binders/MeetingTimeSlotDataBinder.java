/*
 * Binds meeting time slot rows whose switch marks a slot as unavailable. The cursor overloads
 * build a new MeetingTimeSlot from the current row. The model overload tags the slot on the row,
 * sets the switch from unavailableId (non-zero means on), and attaches a listener. When the user
 * toggles the switch, the listener starts a create or delete task through the retained fragment.
 * The label shows the slot's time range in the timezone given to the constructor.
 */
package com.galvotor.binders;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.CreateUnavailableTimeSlotTask;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.DeleteUnavailableTimeSlotTask;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.SyncTaskRetainedFragment;
import com.galvotor.util.UIUtils;

public class MeetingTimeSlotDataBinder {
    private SyncTaskRetainedFragment syncTaskRetainedFragment;
    private String timezone;

    public MeetingTimeSlotDataBinder(SyncTaskRetainedFragment syncTaskRetainedFragment, String timezone) {
        this.timezone = timezone;

        this.syncTaskRetainedFragment = syncTaskRetainedFragment;
    }

    public void bindListItem(View listItem, Cursor cursor) {
        // A new ViewHolder is built on every call, so the view lookups repeat each time; the
        // holder is not cached in a tag.
        ViewHolder viewHolder = new ViewHolder(listItem);

        bindListItem(viewHolder, cursor);
    }

    public void bindListItem(ViewHolder viewHolder, Cursor cursor) {
        MeetingTimeSlot meetingTimeSlot = new MeetingTimeSlot();
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        meetingTimeSlot.initFromRowSet(rowSet);

        bindListItem(viewHolder, meetingTimeSlot);
    }

    public void bindListItem(ViewHolder viewHolder, MeetingTimeSlot meetingTimeSlot) {
        viewHolder.listItemView.setTag(R.id.tag_meeting_time_slot, meetingTimeSlot);

        // The old listener is removed before setChecked, so setting the state from data does not
        // fire it and start a task.
        viewHolder.switchControl.setOnCheckedChangeListener(null);

        // The listener compares against this value captured at bind time, not the tagged model.
        // Example: with unavailableId 0, switching on starts a create task. Switching back off
        // before the row is bound again starts nothing, because the captured value is still 0.
        final long unavailableId = meetingTimeSlot.unavailableId;

        if(meetingTimeSlot.unavailableId != 0L) {
            viewHolder.switchControl.setChecked(true);
        } else {
            viewHolder.switchControl.setChecked(false);
        }

        viewHolder.switchControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Relies on the switch's direct parent being the row view that carries the slot
                // tag.
                View listItem = (View) compoundButton.getParent();
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(listItem);

                MeetingTimeSlot meetingTimeSlot = (MeetingTimeSlot) listItem.getTag(R.id.tag_meeting_time_slot);

                if(b) {
                    if(unavailableId == 0L) {
                        DataSyncTask task = new CreateUnavailableTimeSlotTask(activity.getConfig(), meetingTimeSlot);

                        // With no retained fragment, toggling only changes the switch and no task
                        // runs.
                        if(syncTaskRetainedFragment != null) {
                            syncTaskRetainedFragment.startTask(task);
                        }
                    }
                } else {
                    if(unavailableId != 0L) {
                        DataSyncTask task = new DeleteUnavailableTimeSlotTask(activity.getConfig(), meetingTimeSlot);

                        if(syncTaskRetainedFragment != null) {
                            syncTaskRetainedFragment.startTask(task);
                        }
                    }
                }
            }
        });

        viewHolder.displayValue.setText(meetingTimeSlot.getTimeRange(timezone));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View listItemView;

        @BindView(R.id.meeting_time_slot_switch) public Switch switchControl;
        @BindView(R.id.meeting_time_slot_display_value) public TextView displayValue;

        public ViewHolder(View listItemView) {
            super(listItemView);
            this.listItemView = listItemView;

            ButterKnife.bind(this, listItemView);
        }
    }
}
