package com.galvotor.db.querybuilders;

import java.util.Map;

/**
 * Event queries limited to meetings, which are stored as events with is_meeting set.
 */
public class MeetingQueryBuilder extends EventQueryBuilder {

    public MeetingQueryBuilder(String[] projection, Map<String, Object> params) {
        super(projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        // This is added after every event filter, so it applies whatever parameters were given.
        mSqlBuilder.where("events.is_meeting = 1");
    }
}
