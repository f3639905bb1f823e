/*
 * Fetches one page of maps and stores them after enriching their data sources. Feature data for
 * some source types is downloaded and stored inline, and tile paths may be pointed at local
 * storage. An empty page records only the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.DataSourceDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.ResponseUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZMap;

import java.util.List;

import okhttp3.ResponseBody;

public class SyncMapsJob extends SyncJob {
    private static final String TAG = SyncMapsJob.class.getSimpleName();

    private int mPage;

    public SyncMapsJob(AppConfig config, int page) {
        super(config);
        mPage = page;
    }

    @Override
    public void sync() throws Exception {
        List<MapDTO> maps = getService().maps(mPage).body();
        mSyncResult.setDownloadCount(maps.size());
        // With no maps there is nothing to order by, so the current time stands in as the record
        // time.
        if (maps.isEmpty()) {
            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
        } else {
            // The last map's updatedOn becomes the record time, and it is set before any
            // data-source request runs.
            mSyncResult.setLastUpdatedRecordTime(maps.get(maps.size() - 1).updatedOn);

            final SyncMapTilesHelper tilesHelper = new SyncMapTilesHelper(getConfig());
            // Checked once per run and reused for every tile source in the loop below.
            final boolean compressedTilesExist = tilesHelper.compressedTilesExist();

            for (MapDTO map: maps) {
                for (DataSourceDTO dataSource: map.dataSources) {
                    // Each matching source costs one sequential request, and any failure aborts
                    // the job before anything is stored. Example: path "/features/{id}" with id 42
                    // becomes "/features/42". Tile sources are rewritten only when compressed
                    // tiles exist, with each listed host prefix replaced by a folder named after
                    // the conference id.
                    if (dataSource.type.equals("ExhibitorMapDataSource") || dataSource.type.equals("MapBuzzMapDataSource")) {
                        String path = dataSource.path.replace("{id}", String.valueOf(dataSource.id));
                        final ResponseBody rb = getService().rawFeatures(path).body();
                        dataSource.featuresJson = ResponseUtils.getResponse(rb);

                    } else if (compressedTilesExist && dataSource.type.equals("TileMapDataSource")) {
                        // replace tiles path with local folder
                        dataSource.path = dataSource.path.replace("https://tiles.alpha-maps.example/", "/" + getConfig().getSession().getConferenceId() + "/")
                                .replace("https://tiles.beta-maps.example/", "/" + getConfig().getSession().getConferenceId() + "/")
                                .replace("http://tiles.alpha-maps.example/", "/" + getConfig().getSession().getConferenceId() + "/")
                                .replace("http://tiles.beta-maps.example/", "/" + getConfig().getSession().getConferenceId() + "/");
                    }

                }
            }
            // Runs last, so the stored maps carry the inlined features and the rewritten tile
            // paths.
            ZMap.createOrUpdate(getConfig().getDbHelper(), maps);
        }
    }

}
