/*
 * Fetches all jalnoza auths in one request and passes them to JalnozaAuth.recreate. The count is
 * recorded only after recreate returns, so a failure there leaves it unset.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.JalnozaAuthDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.JalnozaAuth;

import java.util.List;

public class SyncJalnozaAuthsFromNetworkJob extends SyncJob {
    public SyncJalnozaAuthsFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<JalnozaAuthDTO> jalnozaAuths =
                getService().jalnozaAuths().body();
        JalnozaAuth.recreate(getConfig().getDbHelper(), jalnozaAuths);
        mSyncResult.setDownloadCount(jalnozaAuths.size());
    }
}
