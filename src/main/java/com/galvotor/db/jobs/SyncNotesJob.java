/*
 * Fetches one page of notes changed since mLastUpdated, stores them, and records the page size.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Note;

import java.util.List;

public class SyncNotesJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncNotesJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<NoteDTO> notes = getService().notes(mPage, mLastUpdated).body();
        Note.createOrUpdate(getConfig().getDbHelper(), notes);
        mSyncResult.setDownloadCount(notes.size());
        // The last note's updatedOn becomes the record time only on periodic runs with a non-empty
        // page, so it relies on server ordering.
        if (!notes.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(notes.get(notes.size() - 1).updatedOn);
        }
    }

}
