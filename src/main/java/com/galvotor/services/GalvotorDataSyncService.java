/*
 * Runs the first full data sync for one conference on the IntentService worker thread.
 * onHandleIntent reads the conference id and builds a Config. It goes on only when an account
 * exists and a first sync is still required; it then wipes the local conference database and runs
 * either syncParent or sync. Each of those marks the first-sync status as started, runs a fixed
 * chain of jobs that all read the shared mContext and mConfig, registers periodic syncs and ends
 * in broadcastSyncStatus. Any exception stops the chain at the failing step and broadcasts failure
 * instead of success.
 */
package com.galvotor.services;

import android.accounts.Account;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.asynctasks.SyncCurrentUserTask;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncCampaignsJob;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncJalnozaProvidersJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMyExhibitorsJob;
import com.galvotor.db.jobs.SyncPlacementsJob;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.dbext.ConferenceDbDownloader;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.syncadapters.ConferenceSyncAdapter;
import com.galvotor.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GalvotorDataSyncService extends IntentService {
    public static final String TAG = "GalvotorDataSyncService";
    public static final String CONFERENCE_ID_KEY = "conference_id";

    /**
     * First-sync status values written through Config.setFirstSyncStatus: started when a chain
     * begins, finished after success, and back to not-yet-started after a failure.
     */
    public static final int SYNC_NOT_YET_STARTED = 0;
    public static final int SYNC_STARTED = 1;
    public static final int SYNC_FINISHED = 2;


    /**
     * Broadcast action sent after every sync attempt, whether it succeeded or failed. The intent
     * carries no extras, so receivers learn the outcome only from the stored first-sync status.
     */
    public static final String SYNC_FINISHED_INTENT = "SYNC_FINISHED_INTENT";

    /**
     * Set per intent in onHandleIntent and read by every other method, so none of them may be
     * called before an intent with a valid conference id has been handled.
     */
    private Context mContext;
    private Config mConfig;

    public GalvotorDataSyncService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields -1, and such an intent is dropped with no status change and no
        // broadcast. The same happens when the config has no account.
        Long conferenceId = intent.getLongExtra(CONFERENCE_ID_KEY, -1);
        if(conferenceId != -1) {
            mContext = getApplicationContext();
            mConfig = new Config(mContext, conferenceId);
            if (mConfig.getAccount() != null) {
                // Only run when a first sync is still required, so duplicate starts are skipped.
                if(mConfig.isFirstSyncRequired(mConfig.getConferenceId())) {
                    // The database is wiped before any job runs, so both chains fill it starting
                    // from empty.
                    resetDatabase();
                    Conference conference = mConfig.getConference();
                    // Parent conferences take the shorter chain, which has no login, database
                    // download, my-exhibitors or meeting-slot steps. In that chain menu items and
                    // UI sections are always fetched by their jobs.
                    if(conference.isParent) {
                        syncParent();
                    } else {
                        sync();
                    }
                } else {
                    Log.v(TAG, "------------------------------->Skipping Duplicate " + TAG + " <------------------------");
                }
            }
        }
    }

    /**
     * Resets the conference database named by the config through the helper returned by
     * getInstance, and closes that helper afterwards.
     */
    public void resetDatabase() {
        ConferenceSQLiteOpenHelper db = ConferenceSQLiteOpenHelper.getInstance(mContext, mConfig.getDbName()); //Note, we are *not* getting writable db here
        db.resetDatabase();
        db.close();
    }

    public void syncParent() {
        mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_STARTED);

        try {
            syncMenuItems();
            syncUiSections();

            syncAccountTags();

            syncTranslations();

            syncTheme();

            syncDisabledActionTypes();

            syncAds();

            syncJalnozaProviders();

            syncLeaderboard();

            syncCurrentUser();

            // Periodic syncs are registered only after every earlier job in the chain returned
            // without throwing.
            setupPeriodicSync();

            broadcastSyncStatus(true);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            broadcastSyncStatus(false);
        }
    }

    public void sync() {
        mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_STARTED);

        try {
            //Private event login step
            if(!mConfig.isAnonymousUser()) {
                if(mConfig.isPrivateSeriesApp() || mConfig.getAppInfo().isExhibitorApp()) {
                    loginToConference();
                }
            }

            // A false result does not abort the chain. It only makes the menu-item and UI-section
            // jobs below run.
            boolean dbDownloadSuccess = downloadDatabase();

            syncMyExhibitors();

            //if the database download failed, sync menu items and ui sections directly.
            if(!dbDownloadSuccess) {
                syncMenuItems();
                syncUiSections();
            }

            syncAccountTags();

            syncTranslations();

            syncTheme();

            syncDisabledActionTypes();

            syncAds();

            syncJalnozaProviders();

            syncLeaderboard();

            syncCurrentUser();

            // Meeting slots are synced only in this non-parent chain, and only after the
            // current-user step.
            syncMeetingSlots();

            setupPeriodicSync();

            broadcastSyncStatus(true);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            broadcastSyncStatus(false);
        }
    }

    /**
     * Posts the stored email and password. The token is replaced only when the response carries a
     * non-empty one; otherwise the previous token stays and the chain continues.
     */
    public void loginToConference() {
        Galvotor api = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
        LoginForm form = new LoginForm();
        form.setEmail(mConfig.getEmail());
        form.setPassword(mConfig.getPassword());
        UserDTO user = AuthUtils.login(api, form);
        if(user != null && !TextUtils.isEmpty(user.token)) {
            mConfig.setToken(user.token);
        }
    }

    /**
     * Anonymous users skip this step entirely. For other users, after the job the first exhibitor
     * matching all three flags becomes the default exhibitor id. When none matches, the previously
     * stored id is left unchanged.
     */
    public void syncMyExhibitors() throws Exception {
        if(!mConfig.isAnonymousUser()) {
            SyncMyExhibitorsJob job = new SyncMyExhibitorsJob(mConfig.getAppConfig());
            job.execute();

            //locate first "my exhibitor" and make it the default.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("full_query", true);
            params.put("my_exhibitors", true);
            params.put("ems_activated", true);
            Exhibitor exhibitor = Exhibitor.findByParams(mConfig.getDbHelper(), params);
            if (exhibitor != null) {
                mConfig.setExhibitorId(exhibitor.getId());
            }
        }
    }


    public void broadcastSyncStatus(boolean syncSuccessful) {
        try {
            com.galvotor.util.Log.v(TAG, "syncSuccessful = " + syncSuccessful);
            // The status write is guarded on its own, so the broadcast below is still sent if
            // storing the status throws.
            if(syncSuccessful) {
                mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_FINISHED);
            } else {
                mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_NOT_YET_STARTED);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        Intent syncIntent = new Intent(SYNC_FINISHED_INTENT);
        sendBroadcast(syncIntent);
    }

    public void syncAccountTags() throws Exception {
        SyncJob job = new SyncAccountTagsJob(mConfig.getAppConfig());
        job.execute();
    }

    public void syncMenuItems() throws Exception {
        SyncJob job = new SyncMenuItemsJob(mConfig.getAppConfig());
        job.execute();
    }

    public void syncTranslations() throws Exception {
        SyncJob job = new SyncTranslationsJob(mConfig.getAppConfig());
        job.execute();
    }

    public void syncTheme() throws Exception {
        SyncJob job = new SyncThemeJob(mConfig.getAppConfig());
        job.execute();
    }

    public void syncDisabledActionTypes() throws Exception {
        SyncJob job = new SyncDisabledActionTypesJob(mConfig.getAppConfig());
        job.execute();
    }

    public void syncJalnozaProviders() throws Exception {
        // Uses the app config built for "galvotor" and this conference, not the default app config.
        new SyncJalnozaProvidersJob(mConfig.getAppConfig("galvotor", mConfig.getConferenceId())).execute();
    }

    public void syncMeetingSlots() {
        SyncMeetingSlotsJob job = new SyncMeetingSlotsJob(mConfig.getAppConfig());
        job.run();
    }

    public void syncAds() {
        // Each of the three ad jobs gets the last record time stored for its own job class, so
        // creatives, campaigns and placements are tracked independently of one another.
        String lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncCreativesJob.class);
        new SyncCreativesJob(mConfig.getAppConfig(), 1, lastUpdatedAt).run();

        lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncCampaignsJob.class);
        new SyncCampaignsJob(mConfig.getAppConfig(), 1, lastUpdatedAt).run();

        lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncPlacementsJob.class);
        new SyncPlacementsJob(mConfig.getAppConfig(), 1, lastUpdatedAt).run();
    }

    public void syncUiSections() {
        SyncJob job = new SyncUiSectionsJob(mConfig.getAppConfig());
        job.run();
    }

    public void syncCurrentUser() {
        // Unlike the other steps, this builds its task from the whole Config rather than from the
        // app config.
        new SyncCurrentUserTask(mConfig).execute();
    }

    public void syncLeaderboard() throws Exception {
        SyncJob job = new SyncLeaderboardJob(mConfig.getAppConfig());
        job.run();
    }

    public void setupPeriodicSync() {
        Account account = mConfig.getAccountWithError();

        Bundle params = new Bundle();
        //need to set this to indicate that the sync was triggered by the Periodic_sync process
        params.putBoolean(BaseSyncAdapter.PERIODIC_SYNC_KEY, true);
        // Both registrations use the same account and provider authority but different
        // SYNC_TYPE_KEY extras, so Android keeps them as two separate periodic syncs.
        params.putInt(ConferenceSyncAdapter.SYNC_TYPE_KEY, 900);
        // MIN_SYNC_START_KEY holds the current time plus 600000 ms, which is ten minutes after
        // registration.
        params.putLong(BaseSyncAdapter.MIN_SYNC_START_KEY, System.currentTimeMillis() + 600000L);
        // The period is given in seconds: 3600 * 6 = 21600, so this sync repeats every six hours.
        ContentResolver.addPeriodicSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", params, 3600 * 6);

        //set periodic sync for updates
        Bundle params2 = new Bundle();
        params2.putBoolean(BaseSyncAdapter.PERIODIC_SYNC_KEY, true);
        params2.putInt(ConferenceSyncAdapter.SYNC_TYPE_KEY, 1700);
        params2.putLong(BaseSyncAdapter.MIN_SYNC_START_KEY, System.currentTimeMillis() + 600000L);
        // 3600 * 2 = 7200 seconds, so this sync repeats every two hours.
        ContentResolver.addPeriodicSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", params2, 3600 * 2);
    }

    /**
     * Returns the downloader's own success flag. sync treats false as the signal to run the
     * menu-item and UI-section jobs itself.
     */
    public boolean downloadDatabase() {
        ConferenceDbDownloader downloader = new ConferenceDbDownloader(mConfig);
        boolean success = downloader.execute();
        return success;
    }
}
