/*
 * Fetches the jalnoza providers and passes them, with the session's conference id, to
 * JalnozaProvider.recreate. The download count is set before that call, so it is recorded even if
 * recreate throws.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.JalnozaProviderDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.JalnozaProvider;

import java.util.List;

public class SyncJalnozaProvidersJob extends SyncJob {
    public SyncJalnozaProvidersJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<JalnozaProviderDTO> providers =
                getService().jalnozaProviders().body();
        mSyncResult.setDownloadCount(providers.size());
        JalnozaProvider.recreate(getConfig().getDbHelper(),
                getConfig().getSession().getConferenceId(), providers);
    }
}
