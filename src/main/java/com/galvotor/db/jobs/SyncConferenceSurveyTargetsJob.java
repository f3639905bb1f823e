/*
 * Loads the session's current conference by id and stores its survey targets under that
 * conference's id through SurveyTarget.createOrUpdate. The sync result's count and time are not
 * set.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.SurveyTarget;

public class SyncConferenceSurveyTargetsJob extends SyncJob {
    public SyncConferenceSurveyTargetsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        ConferenceDTO conference =
                getService().conference(String.valueOf(getConfig().getSession().getConferenceId())).body();
        SurveyTarget.createOrUpdate(getConfig().getDbHelper(), conference.id,
                1, conference.surveyTargets);
    }
}
