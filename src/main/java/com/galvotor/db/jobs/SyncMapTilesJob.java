package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorError;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;

import okhttp3.ResponseBody;

/**
 * Downloads the conference's map tiles as one zip from the API server and unpacks them into the
 * local tiles folder. Unless forced, it does nothing when tiles are already there. A conference
 * without a tiles archive (404) downloads nothing and is not an error.
 */
public class SyncMapTilesJob extends SyncJob {
    public static final String TILES_PATH = "/map/tiles";

    private final boolean mForce;

    public SyncMapTilesJob(AppConfig config, boolean force) {
        super(config);
        mForce = force;
    }

    @Override
    public void sync() throws Exception {
        SyncMapTilesHelper helper = new SyncMapTilesHelper(getConfig());
        int count = 0;

        // Forcing unpacks over the folder without emptying it, so files absent from the new
        // archive remain.
        if (mForce || !helper.compressedTilesExist()) {
            try {
                ResponseBody body = getService().rawFeatures(TILES_PATH).body();
                count = helper.unzip(body.byteStream());
            } catch (GalvotorError e) {
                // Only 404 is swallowed, and the count then stays 0.
                if (e.getCode() != 404) {
                    throw e;
                }
            }
        }

        // Both are recorded even when nothing was downloaded or the download was skipped.
        mSyncResult.setDownloadCount(count);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
