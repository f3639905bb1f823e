/*
 * Fetches one page of survey responses changed since the given time, upserts them with
 * SurveyResponse.createOrUpdate, and reports how many were downloaded.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.SurveyResponseDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.SurveyResponse;

import java.util.List;

public class SyncSurveyResponsesJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncSurveyResponsesJob(AppConfig config, int page, String lastUpdated) {
        super(config);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<SurveyResponseDTO> surveyResponses =
                getService().surveyResponses(mPage, mLastUpdated).body();

        SurveyResponse.createOrUpdate(getConfig().getDbHelper(), surveyResponses);

        mSyncResult.setDownloadCount(surveyResponses.size());

        // An empty page or a non-periodic run leaves the last-updated time unset. Otherwise the
        // final element's updatedOn becomes the resume point.
        if (!surveyResponses.isEmpty() && isPeriodicSync()) {
            SurveyResponseDTO surveyResponse = surveyResponses.get(surveyResponses.size() - 1);
            mSyncResult.setLastUpdatedRecordTime(surveyResponse.updatedOn);
        }
    }
}
