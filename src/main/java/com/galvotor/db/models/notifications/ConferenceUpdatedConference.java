/*
 * Handles a conference-updated notification by syncing the current conference up to the action
 * time, then running the survey-targets sync job.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.jobs.SyncConferenceSurveyTargetsJob;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Notification;

public class ConferenceUpdatedConference extends Notification {

    @Override
    public void process() throws Exception {
        Conference.syncCurrentConference(getParentConferenceConfig(), getActionTime());

        new SyncConferenceSurveyTargetsJob(getConfig()).execute();
    }
}
