package com.galvotor.fragments;

import com.galvotor.asynctasks.SyncMeetingsTask;
import com.galvotor.db.querybuilders.EventQueryBuilder;

/**
 * The current user's meetings that are not cancelled; rows open the meeting, refreshing syncs the
 * meetings.
 */
public class MeetingListFragment extends BaseEventListFragment {
    @Override
    public int getQueryType() {
        // Selects meetings. MyEventListFragment uses the same base with the sessions query.
        return EventQueryBuilder.QUERY_TYPE_MEETINGS;
    }

    @Override
    public void refreshData() {
        // Refreshing syncs only the meetings.
        runDataSyncTask(new SyncMeetingsTask(getConfig()));
    }

    @Override
    public String getScreenName() {
        return "/meeting";
    }
}
