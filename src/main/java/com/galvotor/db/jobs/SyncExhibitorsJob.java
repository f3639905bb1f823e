/*
 * Refreshes sponsorships and then one page of exhibitors. sync runs the two in that order, so a
 * failure in the sponsorship step throws before exhibitors are fetched.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Sponsorship;

import java.util.List;

public class SyncExhibitorsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncExhibitorsJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        syncSponsorships();
        syncExhibitors();
    }

    /**
     * Sponsorships are fetched with no page or timestamp, and they are not counted in the sync
     * result.
     */
    public void syncSponsorships() throws Exception {
        List<SponsorshipDTO> sponsorships =
                getService().sponsorships().body();
        Sponsorship.createOrUpdate(getConfig().getDbHelper(), sponsorships);
    }

    /**
     * Saves one page of exhibitors changed since mLastUpdated, and the download count covers
     * exhibitors only. In a periodic sync, a non-empty page sets the marker to the last
     * exhibitor's updatedOn.
     */
    public void syncExhibitors() throws Exception {
        List<ExhibitorDTO> exhibitors =
                getService().exhibitors(mPage, mLastUpdated).body();
        Exhibitor.createOrUpdate(getConfig().getDbHelper(), exhibitors);
        mSyncResult.setDownloadCount(exhibitors.size());

        if (!exhibitors.isEmpty() && isPeriodicSync()) {
            String lastUpdatedOn = exhibitors.get(exhibitors.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(lastUpdatedOn);
        }
    }
}
