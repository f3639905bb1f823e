/*
 * Fetches all meeting time slots, stores them, and records the current time; unlike most jobs
 * here, it sets no download count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.MeetingTimeSlot;

import java.util.List;

public class SyncMeetingSlotsJob extends SyncJob {

    public SyncMeetingSlotsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        final List<MeetingTimeSlotDTO> timeSlots = getService().meetingSlots().body();
        MeetingTimeSlot.createOrUpdate(getConfig().getDbHelper(), timeSlots);
        // No download count is set, so getDownloadCount reports the result's default rather than
        // the slot count.
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
