/*
 * Fetches the disabled action types and hands them to Action.setDisabledTypes along with the
 * preferences manager, not the database helper. It then records the number of types and the
 * current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;

import java.util.List;

public class SyncDisabledActionTypesJob extends SyncJob {
    public SyncDisabledActionTypesJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ActionTypeDisabledDTO> disabledTypes =
                getService().disabledActions().body();
        Action.setDisabledTypes(getConfig().getPrefsManager(), disabledTypes);
        mSyncResult.setDownloadCount(disabledTypes.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
