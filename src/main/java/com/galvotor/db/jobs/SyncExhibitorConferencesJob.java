/*
 * Collects every page of exhibitor conferences from page 1 upward. Once an empty page ends the
 * loop, it saves them all in one Conference.createOrUpdate call with the session's native app
 * conference id.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Conference;

import java.util.ArrayList;
import java.util.List;

public class SyncExhibitorConferencesJob extends SyncJob {
    public SyncExhibitorConferencesJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        int currentPage = 1;
        int downloadCount = 0;
        List<ConferenceDTO> conferences = new ArrayList<ConferenceDTO>();

        // Fetch pages until an empty one comes back
        for (;;) {
            List<ConferenceDTO> subSet =
                    getService().exhibitorConferences(currentPage).body();
            downloadCount += subSet.size();
            conferences.addAll(subSet);

            // An empty page is the only exit, so the loop always makes one more request than there
            // are data pages. A failing request throws out of sync before anything is stored.
            if (subSet.isEmpty()) {
                Conference.createOrUpdate(getConfig().getDbHelper(),
                        conferences, getConfig().getSession().getNativeAppConferenceId());
                mSyncResult.setDownloadCount(downloadCount);
                break;
            } else {
                currentPage++;
            }
        }
    }
}
