/*
 * Fetches all menu items and writes them through ZMenuItem.recreate, recording the count and the
 * current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZMenuItem;

import java.util.List;

public class SyncMenuItemsJob extends SyncJob {

    public SyncMenuItemsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<MenuItemDTO> menuItems = getService().menuItems().body();
        // Uses recreate where the other jobs use createOrUpdate, so changing this call changes how
        // existing menu rows are handled.
        ZMenuItem.recreate(getConfig().getDbHelper(), menuItems);
        mSyncResult.setDownloadCount(menuItems.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
