package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.MeetingTimeSlotListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncUnavailableTimeSlotsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.MeetingTimeSlotQueryBuilder;
import com.galvotor.options.MeetingTimeSlotOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

/**
 * The meeting time slots grouped by day, each with a switch that marks the user unavailable for
 * it. The switches run their create and delete tasks through a retained fragment with a progress
 * dialog; the list is reloaded after each task.
 */
public class MeetingTimeSlotListFragment extends BaseListFragment {
    private SyncTaskRetainedFragment mSlotTaskFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter, built in super's setupAdapter, needs the slot task fragment.
        mSlotTaskFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_saving, false);
        // Super builds the adapter through setupAdapter, so mSlotTaskFragment must already be set.
        super.onActivityCreated(savedInstanceState);
        // Each creation of the activity, rotation included, syncs the unavailable slots.
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSlotTaskFragment != null) {
            // The retained fragment outlives this one. Its link back here is cleared before state
            // is saved, so it does not point at an instance being destroyed.
            mSlotTaskFragment.setTargetFragment(null, 0);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setupAdapter() {
        setAdapter(new MeetingTimeSlotListAdapter(getActivity(), null, 0, mSlotTaskFragment,
                getConfig().getConference().getTimezone()));
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("meeting_time_slots");
        // Selects the slots joined with the user's unavailability, for the switches.
        return UriUtils.appendParameter(uri, "query_type", MeetingTimeSlotQueryBuilder.QUERY_TYPE_UNAVAILABLE_TIME_SLOTS);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(), uri,
                MeetingTimeSlotQueryBuilder.UNAVAILABLE_TIME_SLOT_LIST_PROJECTION, null, null, null);
    }

    @Override
    public Options initOptions() {
        return new MeetingTimeSlotOptions(getConfig());
    }

    @Override
    public void refreshData() {
        runDataSyncTask(new SyncUnavailableTimeSlotsTask(getConfig()));
    }

    /**
     * The sync task gives no result; the slot tasks give an error message when they fail. The
     * list is reloaded either way, so every switch shows the stored state again.
     */
    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result != null && !result.isSuccess()) {
            // The failed slot task's message is shown as is.
            Toast.makeText(getActivity(), String.valueOf(result.getResult()), Toast.LENGTH_LONG).show();
        }
        // Reloading restores any switch the user flipped on a failed task.
        restartLoader();
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Section headers give the grouping by day.
        return true;
    }

    @Override
    public String getScreenName() {
        return "/meeting/unavailable";
    }
}
