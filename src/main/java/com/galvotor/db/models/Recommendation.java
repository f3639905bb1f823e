/*
 * Stores recommendations from the server and refreshes them. RecommendationReader turns DTOs into
 * operations, which run as one batch with both the recommendations and users table names passed to
 * batchProcess. sync fetches one page when the server time is newer.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.models.gen.BaseRecommendation;
import com.galvotor.db.readers.RecommendationReader;

import java.util.List;

public class Recommendation extends BaseRecommendation {
    public static void createOrUpdate(DbHelper dbHelper,
                                  List<RecommendationDTO> dtoList)
                                                                throws Exception {
        RecommendationReader reader = new RecommendationReader(dbHelper);
        List<DbOperation> operations = reader.parse(dtoList);

        dbHelper.batchProcess(operations, "recommendations",
                              "users");
    }

    public static void sync(AppConfig config, String updatedOn)
                                                                throws Exception {
        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(config, SyncRecommendationsJob.class);

        // Returns early unless DateUtils.compare gives exactly 1; only page 1 is fetched, starting
        // from the saved time.
        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        SyncRecommendationsJob syncJob = new SyncRecommendationsJob(config, 1, savedUpdatedOn);

        syncJob.execute();
    }
}
