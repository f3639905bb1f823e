/*
 * Fetches the exhibitors the user follows and hands them to Item.updateMyList under the session
 * user id, recording the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Item;

import java.util.List;

public class SyncMyExhibitorsFromNetworkJob extends SyncJob {

    public SyncMyExhibitorsFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().followingExhibitors().body();
        // The two integer arguments differ from the pairs the sibling updateMyList jobs pass, and
        // no download count is set.
        Item.updateMyList(getConfig().getDbHelper(), getConfig().getSession().getUserId(), 3, 3000, items);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
