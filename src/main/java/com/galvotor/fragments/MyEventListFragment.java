package com.galvotor.fragments;

import com.galvotor.asynctasks.SyncMyScheduleTask;
import com.galvotor.db.querybuilders.EventQueryBuilder;

/**
 * The sessions on the current user's list, meetings left out; refreshing syncs the schedule.
 */
public class MyEventListFragment extends BaseEventListFragment {
    @Override
    public int getQueryType() {
        // Selects sessions on the user's list, without meetings.
        return EventQueryBuilder.QUERY_TYPE_MY_SESSIONS;
    }

    @Override
    public void refreshData() {
        // Refreshing syncs the user's schedule.
        runDataSyncTask(new SyncMyScheduleTask(getConfig()));
    }

    @Override
    public String getScreenName() {
        return "/event/mine";
    }
}
