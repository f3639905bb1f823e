/*
 * Downloads conferences and stores them through Conference.createOrUpdate together with the
 * session's native app conference id. With page null it walks pages from 1 upward; otherwise it
 * fetches only the given page.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Conference;

import java.util.ArrayList;
import java.util.List;

public class SyncConferencesJob extends SyncJob {
    /**
     * Null means fetch every page; any value means fetch that page alone.
     */
    private Integer page;

    public SyncConferencesJob(AppConfig config, Integer page) {
        super(config);

        this.page = page;
    }

    @Override
    public void sync() throws Exception {
        // Pages are gathered into one list and saved in a single call once an empty page arrives.
        // For example, pages of 20, 20 and 5 items, then 0, give a download count of 45 after four
        // requests. If a request throws midway, nothing is stored.
        if (page == null) {
            int currentPage = 1;
            int downloadCount = 0;
            List<ConferenceDTO> conferences = new ArrayList<ConferenceDTO>();

            // Fetch pages until an empty one comes back
            for (;;) {
                List<ConferenceDTO> subSet = getService().conferences(currentPage).body();
                downloadCount += subSet.size();
                conferences.addAll(subSet);

                if (subSet.isEmpty()) {
                    Conference.createOrUpdate(getConfig().getDbHelper(),
                            conferences, getConfig().getSession().getNativeAppConferenceId());
                    mSyncResult.setDownloadCount(downloadCount);
                    break;
                } else {
                    currentPage++;
                }
            }
        } else {
            List<ConferenceDTO> conferences = getService().conferences(page).body();
            Conference.createOrUpdate(getConfig().getDbHelper(),
                    conferences, getConfig().getSession().getNativeAppConferenceId());
            mSyncResult.setDownloadCount(conferences.size());
        }
    }
}
