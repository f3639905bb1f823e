/*
 * Fetches the user's schedule and hands it to Item.updateMyList under the session user id,
 * recording the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Item;

import java.util.List;

public class SyncMyScheduleFromNetworkJob extends SyncJob {

    public SyncMyScheduleFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().schedule().body();
        // The integer pair is passed unchanged to updateMyList; no download count is set.
        Item.updateMyList(getConfig().getDbHelper(), getConfig().getSession().getUserId(), 4, 4000, items);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
