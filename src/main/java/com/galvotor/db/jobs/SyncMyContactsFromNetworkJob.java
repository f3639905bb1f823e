/*
 * Fetches the user's contacts and passes them to Item.updateMyList under the session user id,
 * recording the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Item;

import java.util.List;

public class SyncMyContactsFromNetworkJob extends SyncJob {

    public SyncMyContactsFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().contacts().body();
        // The two integers go unchanged to updateMyList; each sibling job that calls it passes its
        // own pair.
        Item.updateMyList(getConfig().getDbHelper(), getConfig().getSession().getUserId(), 2, 2000, items);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
