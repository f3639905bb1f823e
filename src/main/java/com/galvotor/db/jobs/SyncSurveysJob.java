/*
 * Downloads every survey page by page, starting at page 1. Only after a page comes back empty does
 * it replace the stored surveys with the accumulated list.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Survey;

import java.util.ArrayList;
import java.util.List;

public class SyncSurveysJob extends SyncJob {
    public SyncSurveysJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<SurveyDTO> surveys = new ArrayList<>();

        int page = 1;

        while (true) {
            List<SurveyDTO> tmpSurveys = getService().surveys(page).body();

            // The first empty page ends the loop, and recreate runs once with everything gathered.
            // For example, pages 1 and 2 holding 10 and 4 items, then an empty page 3, give a
            // count of 14.
            if (tmpSurveys.isEmpty()) {
                Survey.recreate(getConfig().getDbHelper(), surveys);

                mSyncResult.setDownloadCount(surveys.size());

                mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
                return;
            }

            surveys.addAll(tmpSurveys);

            page++;
        }
    }
}
