/*
 * Fetches all unavailable time slots in one unpaged call and writes them to the database via
 * UnavailableTimeSlot.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UnavailableTimeSlotDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.UnavailableTimeSlot;

import java.util.List;

public class SyncUnavailableTimeSlotsJob extends SyncJob {
    public SyncUnavailableTimeSlotsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<UnavailableTimeSlotDTO> timeSlots =
                getService().unavailableTimeSlots().body();

        UnavailableTimeSlot.createOrUpdate(getConfig().getDbHelper(), timeSlots);

        // Only the checkpoint is recorded here, as the time of this sync rather than any record's
        // own timestamp.
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
