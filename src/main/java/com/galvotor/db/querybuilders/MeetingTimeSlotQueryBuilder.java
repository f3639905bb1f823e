/*
 * Builds the query for meeting time slots; when query_type is 1, a left outer join to
 * unavailable_time_slots on equal start and finish keeps every slot and leaves the unavailable
 * columns null where no slot matches.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.MeetingTimeSlot;

import java.util.Map;

public class MeetingTimeSlotQueryBuilder extends QueryBuilder {
    public static final int QUERY_TYPE_UNAVAILABLE_TIME_SLOTS = 1;

    public static final String[] UNAVAILABLE_TIME_SLOT_LIST_PROJECTION = {
        "_id",
        "start",
        "finish",
        "unavailable_id"
    };

    public MeetingTimeSlotQueryBuilder(String[] projection, Map<String, Object> params) {
        super("meeting_time_slots", MeetingTimeSlot.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readQueryType();
    }

    public void readQueryType() {
        // getQueryType returns -1 when query_type is absent, so the switch adds nothing then, or
        // for any value other than 1.
        switch (getQueryType()) {
        case QUERY_TYPE_UNAVAILABLE_TIME_SLOTS:
            readQueryTypeUnavailableTimeSlots();
        }
    }

    public void readQueryTypeUnavailableTimeSlots() {
        mSqlBuilder.joins("LEFT OUTER JOIN unavailable_time_slots ON unavailable_time_slots.start = meeting_time_slots.start AND unavailable_time_slots.finish = meeting_time_slots.finish");
    }

    @Override
    public String[] getDefaultProjection() {
        return MeetingTimeSlot.PROJECTION;
    }
}
