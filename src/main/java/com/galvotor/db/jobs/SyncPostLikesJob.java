/*
 * Fetches the user's post likes and hands them to Item.updateMyList under the session user id,
 * recording the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Item;

import java.util.List;

public class SyncPostLikesJob extends SyncJob {

    public SyncPostLikesJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().myPostLikes().body();
        // The integer pair is passed unchanged to updateMyList and differs from every other
        // caller's; no download count is set.
        Item.updateMyList(getConfig().getDbHelper(), getConfig().getSession().getUserId(), 10, 9000, items);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

}
