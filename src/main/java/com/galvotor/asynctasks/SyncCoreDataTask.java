/*
 * Runs the core data sync jobs one after another in the background. It then starts
 * NotificationSyncService unless the stored notification sync status says that sync is done. The
 * current conference is synced with the parent conference's config, the other jobs use the current
 * conference's config, and messages are skipped for anonymous users. The first exception, in any
 * job or in reading the status, stops the remaining steps and is only logged.
 */
package com.galvotor.asynctasks;

import android.content.Intent;
import android.text.TextUtils;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncCurrentConferenceJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

public class SyncCoreDataTask extends DataSyncTask {
    private static final String TAG = "SyncCoreDataTask";

    public SyncCoreDataTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... args) {
        try {
            // Runs first, ahead of every job that uses the current conference's config.
            SyncJob currentConferenceJob = new SyncCurrentConferenceJob(getConfig().getParentConferenceAppConfig());
            currentConferenceJob.execute();

            new SyncMenuItemsJob(getConfig().getAppConfig()).execute();
            new SyncThemeJob(getConfig().getAppConfig()).execute();

            SyncJob translationJob = new SyncTranslationsJob(getConfig().getAppConfig());
            translationJob.execute();

            SyncJob actionTypesJob = new SyncDisabledActionTypesJob(getConfig().getAppConfig());
            actionTypesJob.execute();

            if (!getConfig().isAnonymousUser()) {
                // Always requests page 1 with the same fixed timestamp string; the creatives job
                // below uses the same pair.
                SyncJob messagesJob = new SyncMessagesJob(getConfig().getAppConfig(), 1,
                        "2002-01-01T00:00:00.000000Z");
                messagesJob.execute();
            }

            SyncJob creativesJob = new SyncCreativesJob(getConfig().getAppConfig(), 1,
                    "2002-01-01T00:00:00.000000Z");
            creativesJob.execute();

            SyncJob uiSectionsJob = new SyncUiSectionsJob(getConfig().getAppConfig());
            uiSectionsJob.execute();

            // check if notification sync has been done, if not start the service
            String status = getConfig().getUserData("notification_sync_status");

            // When no status is stored, or a stored value other than 1, the service is started.
            // A value that is not numeric throws and skips it.
            int statusValue = TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status);

            // background sync done
            if (statusValue == 1) {
            } else { // start subtask to sync data in background
                // The extras give the service the conference id and mark this start as coming from
                // the core data sync.
                Intent notificationSyncIntent = new Intent(getConfig().getContext(),
                        NotificationSyncService.class);
                notificationSyncIntent.putExtra("conference_id", getConfig().getConferenceId());
                notificationSyncIntent.putExtra("SYNC_CORE_DATA_KEY", true);
                getConfig().getContext().startService(notificationSyncIntent);
            }
        } catch(Exception e) {
            // A failure in any earlier step also means the notification sync service is not
            // started on this run.
            Log.e(TAG, e.toString(), e);
        }

        return null;
    }
}
