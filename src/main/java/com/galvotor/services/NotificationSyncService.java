/*
 * Runs one background sync per incoming intent for the conference whose id the intent carries, on
 * the IntentService worker thread, and only when the device is online. onHandleIntent builds
 * mConfig first; every other method reads it, so none of them may run before that. A status of
 * started, then finished, is broadcast and stored in user data around the work. The work is either
 * a short notification pass or the full pass, which chains database cleanup, map tiles, pending
 * actions and throttled incremental jobs. Bulk jobs run on a two-thread pool held in mExecutor,
 * which onDestroy can stop through the shared mIsSyncCancelled flag.
 */
package com.galvotor.services;

import android.app.IntentService;
import android.content.Intent;

import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncCampaignsJob;
import com.galvotor.db.jobs.SyncCheckInsJob;
import com.galvotor.db.jobs.SyncCollateralJob;
import com.galvotor.db.jobs.SyncConferenceSurveyTargetsJob;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncDeleteNotificationsJob;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJalnozaProvidersJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyNotificationsJob;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.jobs.SyncNotesJob;
import com.galvotor.db.jobs.SyncNotificationSettingsJob;
import com.galvotor.db.jobs.SyncPlacementsJob;
import com.galvotor.db.jobs.SyncPostLikesJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.jobs.SyncSurveyResponsesJob;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.jobs.SyncUpdateNotificationsJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationSyncService extends IntentService
{
    public static final String TAG = "NotificationSyncService";

    /**
     * Required long extra; when it is missing, getLongExtra yields -1 and onHandleIntent returns
     * without syncing.
     */
    public static final String CONFERENCE_ID_KEY = "conference_id";
    public static final String NOTIFICATION_SYNC_STATUS = "notification_sync_status";
    public static final int SYNC_STARTED = 1;
    public static final int SYNC_FINISHED = 2;
    public static final String SYNC_STATUS_INTENT = "SYNC_STATUS_INTENT";
    public static final String NOTIFICATION_SYNC_TIMESTAMP = "notification_sync_timestamp";
    /**
     * Boolean extra; true selects the short notification-only path in onHandleIntent, and absent
     * or false selects the full path.
     */
    public static final String SYNC_CORE_DATA_KEY = "SYNC_CORE_DATA_KEY";
    /**
     * 1000 * 60 * 15 = 900,000 ms, which fits in int arithmetic before widening to long.
     */
    public static final long FIFTEEN_MINUTES = 1000 * 60 * 15; // 15 minutes
    public static final long MIN_SYNC_DELAY = FIFTEEN_MINUTES;
    private static final long MIN_DELETE_NOTIFICATIONS_DELAY = FIFTEEN_MINUTES;
    private static final long MIN_MY_NOTIFICATIONS_DELAY = FIFTEEN_MINUTES;
    private static final long MIN_UPDATE_NOTIFICATIONS_DELAY = FIFTEEN_MINUTES;

    private Config mConfig;

    /**
     * Replaced by a new fixed pool on each syncMyStuff or syncAllData call, so onDestroy can only
     * reach the most recent pool.
     */
    private ExecutorService mExecutor;

    /**
     * Written by onDestroy and read by the worker thread; once true, setSyncStatus and the sync
     * methods that check it do nothing.
     */
    private boolean mIsSyncCancelled = false;

    public NotificationSyncService() {
        super("NotificationSyncService");
    }

    /**
     * Runs when the service is torn down. shutdownNow drops queued jobs and interrupts running
     * ones, which releases the spin-wait in syncMyStuff or syncAllData once those jobs return.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "On Destroy Called");
        if(null != mExecutor) {
            mIsSyncCancelled = true;
            mExecutor.shutdownNow();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try
        {
            if(!NetworkUtils.isDeviceOnline(getApplicationContext()))
            {
                return;
            }
            // The Long unboxes for the comparison, so a missing extra (-1) ends the request before
            // any Config is built.
            Long conferenceId = intent.getLongExtra(CONFERENCE_ID_KEY, -1);
            if(!(conferenceId != -1)) {
                return;
            }
            mConfig = new Config(getApplicationContext(), conferenceId);
            // Without an account nothing is broadcast or stored, so listeners see neither a
            // started nor a finished status.
            if(null != mConfig.getAccount()) {
                setSyncStatus(SYNC_STARTED, true);

                boolean isCoreDataSync = intent.getBooleanExtra(SYNC_CORE_DATA_KEY, false);
                // The short path runs all three notification jobs directly, with no elapsed-time
                // throttle. My-notifications is skipped for anonymous users, and processAll runs
                // after the jobs.
                if(isCoreDataSync) {
                    new SyncUpdateNotificationsJob(mConfig.getAppConfig()).execute();
                    new SyncDeleteNotificationsJob(mConfig.getAppConfig()).execute();
                    if(!mConfig.isAnonymousUser())
                    {
                        new SyncMyNotificationsJob(mConfig.getAppConfig()).execute();
                    }
                    Notification.processAll(mConfig.getParentConferenceAppConfig(), mConfig.getAppConfig());
                }
                else {
                    // Check for old databases and delete them.
                    deleteOldDatabases();

                    // Order matters: tiles and pending actions go first, then updates. Updates may
                    // turn into a full core sync, and my-notifications may turn into a full
                    // user-data sync, before deletes and processAll.
                    syncMapTilesIfNeeded();
                    syncActionsToNetwork();
                    syncUpdateNotifications();
                    syncMyNotifications();
                    syncDeleteNotifications();
                    Notification.processAll(mConfig.getParentConferenceAppConfig(), mConfig.getAppConfig());
                }

                setSyncStatus(SYNC_FINISHED, true);

            }
        }
        catch(Exception e)
        {
            // Any failure still broadcasts and stores SYNC_FINISHED but leaves the last sync
            // timestamp unchanged.
            Log.e(TAG, e.toString(), e);
            setSyncStatus(SYNC_FINISHED, false);
        }
    }

    /**
     * Deletes databases belonging to the current conference other than the active one. For
     * example, with conference id 42, a database named "42_old" is deleted unless it equals
     * getDbName() or getDbName() + "_conference1", while "7_x" is never touched.
     */
    public void deleteOldDatabases() {
        //First make a copy of the list
        List<String> databases = new ArrayList<String>();
        String[] databaseNames = getApplicationContext().databaseList();
        for(String dbName : databaseNames) {
            databases.add(dbName);
        }

        for(String dbName : databases) {
            //Do not delete the current databases of the current account
            if(!mConfig.getDbName().equals(dbName) && !(mConfig.getDbName()+"_"+"conference1").equals(dbName)) {
                //Now only delete databases of the current conferenceId
                if(dbName.startsWith(mConfig.getConferenceId().toString()+"_")) {
                    getApplicationContext().deleteDatabase(dbName);
                }
            }
        }
    }

    /**
     * Broadcasts first, then persists the status under the same key that the broadcast extra uses.
     * The timestamp is wall-clock time from System.currentTimeMillis. When sync is cancelled,
     * neither the broadcast nor the stored values happen.
     */
    public void setSyncStatus(int status, boolean updateTimeStamp) {
        if(!mIsSyncCancelled) {
            Log.v(TAG, "setSyncStatus(" + status + ")");
            broadcastSyncStatus(status);
            mConfig.setUserData(NOTIFICATION_SYNC_STATUS, Integer.toString(status));
            if(updateTimeStamp) {
                mConfig.setUserData(NOTIFICATION_SYNC_TIMESTAMP, Long.toString(System.currentTimeMillis()));
            }
        }
    }

    /**
     * When the stored last-record time equals the literal "2002-01-01T00:00:00.000000Z", the whole
     * core dataset is fetched through syncAllData instead of an incremental job.
     */
    public void syncUpdateNotifications() throws Exception
    {
        if(!mIsSyncCancelled) {
            String lastRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncUpdateNotificationsJob.class);
            if(lastRecordTime.equals("2002-01-01T00:00:00.000000Z")) {
                syncAllData();
            }
            else {
                long lastUpdated = DateUtils.getTimeMillis(lastRecordTime);
                long nowTime = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
                Log.v(TAG, "Updates = " + (nowTime-(lastUpdated)));
                // Throttle: with a last record at 10:00 and now at 10:20, the gap is 1,200,000 ms,
                // which exceeds 900,000 ms, so the job runs; at 10:10 the gap is 600,000 ms and
                // the job is skipped.
                if(nowTime-(lastUpdated) > MIN_UPDATE_NOTIFICATIONS_DELAY) {
                    new SyncUpdateNotificationsJob(mConfig.getAppConfig()).execute();
                }
            }
        }
    }

    public void syncDeleteNotifications() throws Exception
    {
        if(!mIsSyncCancelled) {
            String lastRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncDeleteNotificationsJob.class);
            long lastUpdated = DateUtils.getTimeMillis(lastRecordTime);
            long nowTime = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
            Log.v(TAG, "Last updated millis = " + lastUpdated);
            Log.v(TAG, "Current time millis = " + nowTime);
            Log.v(TAG, "System current time millis = " + System.currentTimeMillis());
            Log.v(TAG, "Deletes = " + (nowTime-(lastUpdated)));

            // Unlike updates, this has no full-sync fallback. The sentinel time just forces the
            // same job that the fifteen-minute throttle would allow.
            if(lastRecordTime.equals("2002-01-01T00:00:00.000000Z") || nowTime-(lastUpdated) > MIN_DELETE_NOTIFICATIONS_DELAY) {
                new SyncDeleteNotificationsJob(mConfig.getAppConfig()).execute();
            }

        }
    }

    public void syncMyNotifications() throws Exception
    {
        // Anonymous users skip all user-owned data, including meetings.
        if(!mIsSyncCancelled && !mConfig.isAnonymousUser()) {
            String lastRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncMyNotificationsJob.class);
            // On the sentinel time, syncMyStuff fetches all user-owned data from the start instead
            // of running an incremental job.
            if(lastRecordTime.equals("2002-01-01T00:00:00.000000Z")) {
                syncMyStuff();
            }
            else {
                long lastUpdated = DateUtils.getTimeMillis(lastRecordTime);
                long nowTime = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
                if(nowTime-(lastUpdated) > MIN_MY_NOTIFICATIONS_DELAY) {
                    new SyncMyNotificationsJob(mConfig.getAppConfig()).execute();
                }
                // Meetings are fetched with indices 1 and 2 on every full-path run, starting from
                // their own last-record time, regardless of the notification throttle.
                String lastMeetingsUpdateTime = ZSyncResult.getLastUpdatedRecordTime(mConfig.getAppConfig(), SyncMeetingsJob.class);
                for (int i = 1; i <= 2; i++) {
                    new SyncMeetingsJob(mConfig.getAppConfig(), i, lastMeetingsUpdateTime).execute();
                }
            }
        }
    }

    /**
     * Sync data that is owned by the user.
     */
    public void syncMyStuff() {
        if(!mIsSyncCancelled) {
            Log.v(TAG, "syncMyStuff()");
            final String zeroDateTimeText = "2001-01-01T00:00:00.000000Z";
            // With two threads, at most two jobs run at once. The rest wait in the pool's queue in
            // submission order, so finish order is not guaranteed.
            int corePoolSize = 2;
            mExecutor = Executors.newFixedThreadPool(corePoolSize);
            mExecutor.execute(new SyncMyContactsFromNetworkJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncMyContactsFromNetworkJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncMyScheduleFromNetworkJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncMyExhibitorsFromNetworkJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncMyPostersFromNetworkJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncPostLikesJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncNotificationSettingsJob(mConfig.getParentConferenceAppConfig()));
            // Each per-index job type gets index 1 or indices 1 to 2, all starting from the fixed
            // 2001 time text rather than a stored last-record time.
            for (int i = 1; i <= 1; i++) {
                mExecutor.execute(new SyncSurveyResponsesJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            for (int i = 1; i <= 1; i++) {
                mExecutor.execute(new SyncCheckInsJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            for (int i = 1; i <= 1; i++) {
                mExecutor.execute(new SyncMessagesJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            for (int i = 1; i <= 2; i++) {
                mExecutor.execute(new SyncMeetingsJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            for (int i = 1; i <= 2; i++) {
                mExecutor.execute(new SyncNotesJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            for (int i = 1; i <= 2; i++) {
                mExecutor.execute(new SyncRecommendationsJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            mExecutor.execute(new SyncMyNotificationsJob(mConfig.getAppConfig()));
            // shutdown accepts no further jobs but lets queued ones run. The loop then busy-spins
            // the worker thread until every job has finished or been dropped by onDestroy.
            mExecutor.shutdown();
            while (!mExecutor.isTerminated());
            // The observer is told about the whole schedule only after the pool terminates,
            // whether the jobs completed or were cancelled.
            MyScheduleObserver myScheduleObserver = mConfig.getMyScheduleObserver();
            if (null != myScheduleObserver) {
                myScheduleObserver.onUpdateAll();
            }
        }
    }


    /**
     * Sync the core conference data.
     */
    public void syncAllData() {
        if(!mIsSyncCancelled) {
            Log.v(TAG, "syncAllData()");
            final String zeroDateTimeText = "2001-01-01T00:00:00.000000Z";
            int corePoolSize = 2;
            mExecutor = Executors.newFixedThreadPool(corePoolSize);
            // The Jalnoza providers are read through a "galvotor" app config rather than the
            // conference's default one.
            mExecutor.execute(new SyncJalnozaProvidersJob(mConfig.getAppConfig("galvotor", mConfig.getConferenceId())));
            mExecutor.execute(new SyncAccountTagsJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncSurveysJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncConferenceSurveyTargetsJob(mConfig.getAppConfig()));
            // One loop of 20 submits exhibitors, events and posters for indices 1 to 10, and users
            // for indices 1 to 20: 50 jobs.
            for (int i = 1; i <= 20; i++) {
                if (i <= 10) {
                    mExecutor.execute(new SyncExhibitorsJob(mConfig.getAppConfig(), i, zeroDateTimeText));
                    mExecutor.execute(new SyncEventsJob(mConfig.getAppConfig(), i, zeroDateTimeText));
                    mExecutor.execute(new SyncPostersJob(mConfig.getAppConfig(), i, zeroDateTimeText));
                }
                mExecutor.execute(new SyncUsersJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            for (int i = 1; i <= 2; i++) {
                mExecutor.execute(new SyncPostsJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            // In total 68 jobs are queued, or 67 for anonymous users, who get no meeting-slots
            // job.
            mExecutor.execute(new SyncCreativesJob(mConfig.getAppConfig(), 1, zeroDateTimeText));
            mExecutor.execute(new SyncCampaignsJob(mConfig.getAppConfig(), 1, zeroDateTimeText));
            mExecutor.execute(new SyncPlacementsJob(mConfig.getAppConfig(), 1, zeroDateTimeText));
            mExecutor.execute(new SyncMapsJob(mConfig.getAppConfig(), 1));
            mExecutor.execute(new SyncUpdateNotificationsJob(mConfig.getAppConfig()));
            mExecutor.execute(new SyncLocationsJob(mConfig.getAppConfig(), 1 , zeroDateTimeText));
            if(!mConfig.isAnonymousUser())
            {
                mExecutor.execute(new SyncMeetingSlotsJob(mConfig.getAppConfig()));
            }
            for (int i = 1; i <= 5; i++) {
                mExecutor.execute(new SyncCollateralJob(mConfig.getAppConfig(), i, zeroDateTimeText));
            }
            // Same blocking wait as in syncMyStuff: the caller, syncUpdateNotifications, returns
            // only after all core jobs finish.
            mExecutor.shutdown();
            while (!mExecutor.isTerminated());
        }
    }

    /**
     * Calls run() directly, so the tile job runs synchronously on the worker thread, outside any
     * pool, and is not gated by the cancel flag.
     */
    public void syncMapTilesIfNeeded() {
        (new SyncMapTilesJob(mConfig.getAppConfig(), false)).run();
    }

    /**
     * Pushes pending Action records for signed-in users only. It runs before the notification
     * jobs, so those jobs fetch after local actions have been sent.
     */
    public void syncActionsToNetwork() throws Exception
    {
        if(!mConfig.isAnonymousUser()) {
            Action.syncAll(mConfig.getAppConfig());
        }
    }

    /**
     * The broadcast carries only the int status under NOTIFICATION_SYNC_STATUS. Receivers must
     * filter on the SYNC_STATUS_INTENT action string.
     */
    public void broadcastSyncStatus(int status) {
        Log.v(TAG, "broadcasting status = " + status);
        Intent statusIntent = new Intent(SYNC_STATUS_INTENT);
        statusIntent.putExtra(NOTIFICATION_SYNC_STATUS, status);
        sendBroadcast(statusIntent);
    }
}
