/*
 * Runs the conference sync jobs that pull conference data from the network into local storage,
 * chosen by a sync-type code in the sync extras. performManualSync reads that code and the
 * conference id, builds a Config for the conference and calls the matching sync method; automatic
 * syncs take the same route. Most methods build one SyncJob per data kind and execute it on the
 * calling thread, and several fetch numbered pages until a page downloads nothing. The first core
 * sync instead queues later pages on a two-thread pool held in mExecutor, which onSyncCanceled can
 * stop. Data tied to a signed-in user is skipped for anonymous users.
 */
package com.galvotor.syncadapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncCampaignsJob;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncDeleteNotificationsJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyNotificationsJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.jobs.SyncPlacementsJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.jobs.SyncUpdateNotificationsJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.AndroidCalendarHelper;
import com.galvotor.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each sync method takes the extras and a Config for one conference; most build their jobs from
 * config.getAppConfig().
 */
public class ConferenceSyncAdapter extends BaseSyncAdapter {
    private static final String TAG = "ConferenceSyncAdapter";

    /**
     * Sync-type codes read from the extras by performManualSync. Codes without a case there, such
     * as SYNC_TYPE_BANNERS and SYNC_TYPE_EXHIBITORS, run nothing.
     */
    public static final int SYNC_TYPE_CORE_DATA = 1;
    public static final int SYNC_TYPE_MY_CONTACTS = 500;
    public static final int SYNC_TYPE_MY_SCHEDULE = 400;
    public static final int SYNC_TYPE_MESSAGES = 700;
    public static final int SYNC_TYPE_MEETINGS = 800;
    public static final int SYNC_TYPE_MY_EXHIBITORS = 301;
    public static final int SYNC_TYPE_CALENDAR = 1600;
    public static final int SYNC_TYPE_MAPS = 600;
    public static final int SYNC_TYPE_LOCATIONS = 601;
    public static final int SYNC_TYPE_NOTIFICATIONS = 900;
    public static final int SYNC_TYPE_MY_NOTIFICATIONS = 1300;
    public static final int SYNC_TYPE_UPDATE_NOTIFICATIONS = 1400;
    public static final int SYNC_TYPE_DELETE_NOTIFICATIONS = 1500;
    public static final int SYNC_TYPE_TRANSLATIONS = 1000;
    public static final int SYNC_TYPE_ACTIONS = 1700;
    public static final int SYNC_TYPE_DISABLED_ACTION_TYPES = 1100;
    public static final int SYNC_TYPE_ADS = 1800;
    public static final int SYNC_TYPE_BANNERS = 1200;
    public static final int SYNC_TYPE_EXHIBITORS = 300;

    public static final String SYNC_TYPE = TAG;

    /**
     * Boolean extra that makes a core-data request run performFirstSync instead of syncCoreData;
     * if it is absent, it reads as false.
     */
    public static final String FIRST_SYNC_KEY = "first_sync_key";

    /**
     * Set only by performFirstSync and read by onSyncCanceled, so it is null until a first sync
     * has started on this adapter.
     */
    private ExecutorService mExecutor;

    public ConferenceSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Builds a per-conference key by joining the id and the tag, so conference 42 gives
     * "42_ConferenceSyncAdapter".
     */
    public static String getFirstSyncKey(long conferenceId) {
        return conferenceId + "_" + TAG;
    }

    @Override
    public void performUploadOnlySync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) throws Exception {
    }

    /**
     * Dispatches on the code from getSyncType. A value of -1 is treated as no request, so no
     * Config is built and nothing runs.
     */
    @Override
    public void performManualSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) throws Exception {
        int syncType = getSyncType(extras);
        if (syncType != -1) {
            Long conId = getConferenceId(extras);
            Config conConfig = new Config(getContext(), conId);

            switch (syncType) {
                case SYNC_TYPE_CORE_DATA:
                    // The same core-data code leads to two paths: the threaded first-sync page
                    // load when the flag is set, or the sequential incremental sync otherwise.
                    if (extras.getBoolean(FIRST_SYNC_KEY, false)) {
                        performFirstSync(account, extras, authority, provider, syncResult);
                    } else {
                        syncCoreData(extras, conConfig);
                    }
                    break;

                case SYNC_TYPE_MESSAGES:
                    syncMessages(extras, conConfig);
                    break;

                case SYNC_TYPE_MEETINGS:
                    syncMeetings(extras, conConfig);
                    break;

                case SYNC_TYPE_MY_CONTACTS:
                    syncMyContacts(extras, conConfig);
                    break;

                case SYNC_TYPE_ACTIONS:
                    syncActions(extras, conConfig);
                    break;

                case SYNC_TYPE_CALENDAR:
                    syncCalendar(extras, conConfig);
                    break;

                case SYNC_TYPE_MAPS:
                    syncMaps(extras, conConfig);
                    break;

                case SYNC_TYPE_LOCATIONS:
                    syncLocations(extras, conConfig);
                    break;

                case SYNC_TYPE_TRANSLATIONS:
                    syncTranslations(extras, conConfig);
                    break;

                case SYNC_TYPE_DISABLED_ACTION_TYPES:
                    syncDisabledActionTypes(extras, conConfig);
                    break;

                case SYNC_TYPE_MY_SCHEDULE:
                    syncMySchedule(extras, conConfig);
                    break;

                case SYNC_TYPE_ADS:
                    syncAds(extras, conConfig);
                    break;

                case SYNC_TYPE_NOTIFICATIONS:
                    syncNotifications(extras, conConfig);
                    break;

                case SYNC_TYPE_MY_NOTIFICATIONS:
                    syncMyNotifications(extras, conConfig);
                    break;

                case SYNC_TYPE_UPDATE_NOTIFICATIONS:
                    syncUpdateNotifications(extras, conConfig);
                    break;

                case SYNC_TYPE_DELETE_NOTIFICATIONS:
                    syncDeleteNotifications(extras, conConfig);
                    break;

                case SYNC_TYPE_MY_EXHIBITORS:
                    syncMyExhibitors(extras, conConfig);
                    break;
            }
        }
    }

    /**
     * Skipped for anonymous users; performSync also reaches this method, but only once the first
     * sync for the conference is complete.
     */
    public void syncActions(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            Action.syncAll(config.getAppConfig());
        }
    }

    public void syncMyContacts(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            SyncJob job = new SyncMyContactsFromNetworkJob(config.getAppConfig());
            job.execute();
        }
    }

    /**
     * The last-updated time is read once, before the loop, so every page request uses the same
     * cutoff.
     */
    public void syncMessages(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncMessagesJob.class);

            // With an upper bound of 1, the loop requests only page 1, and the download-count
            // check has no later page to skip.
            for (int i = 1; i <= 1; i++) {
                SyncJob syncJob = new SyncMessagesJob(getConfig().getAppConfig(), i, lastUpdated);
                syncJob.execute();

                if (syncJob.getDownloadCount() <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * Fetches up to five pages and stops at the first page whose download count is zero or less.
     * If pages 1 and 2 return records and page 3 returns none, three jobs run.
     */
    public void syncMeetings(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncMeetingsJob.class);

            for (int i = 1; i <= 5; i++) {
                SyncJob syncJob = new SyncMeetingsJob(getConfig().getAppConfig(), i, lastUpdated);
                syncJob.execute();

                if (syncJob.getDownloadCount() <= 0) {
                    break;
                }
            }
        }
    }

    public void syncMyExhibitors(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            SyncJob job = new SyncMyExhibitorsFromNetworkJob(config.getAppConfig());
            job.execute();
        }
    }

    public void syncMySchedule(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            SyncJob job = new SyncMyScheduleFromNetworkJob(config.getAppConfig());
            job.execute();
        }
    }

    /**
     * Runs the helper's own sync only when it reports itself syncable, and only for signed-in
     * users.
     */
    public void syncCalendar(Bundle extras, Config config) throws Exception {
        if (!config.isAnonymousUser()) {
            AndroidCalendarHelper calHelper = config.getCalendarHelper();

            if (calHelper.isSyncable()) {
                calHelper.sync();
            }
        }
    }

    /**
     * The map list, page 1, is synced before the tiles, so the tile job runs after the map records
     * have been written.
     */
    public void syncMaps(Bundle extras, Config config) throws Exception {
        SyncJob job = new SyncMapsJob(config.getAppConfig(), 1);
        job.execute();

        job = new SyncMapTilesJob(config.getAppConfig(), true);
        job.execute();
    }

    /**
     * Requests page 1 only, passing the stored last-updated time for locations.
     */
    public void syncLocations(Bundle extras, Config config) throws Exception {
        SyncJob job = new SyncLocationsJob(config.getAppConfig(), 1, ZSyncResult.getLastUpdatedRecordTime(config.getAppConfig(), SyncLocationsJob.class));
        job.execute();
    }

    /**
     * Runs the user, delete and update notification syncs in that order, then the meeting-slot
     * job. Each notification step calls Notification.processAll after its own job, so processing
     * runs three times, or twice when the user step is skipped.
     */
    public void syncNotifications(Bundle extras, Config config) throws Exception {
        syncMyNotifications(extras, config);
        syncDeleteNotifications(extras, config);
        syncUpdateNotifications(extras, config);
        SyncJob job = new SyncMeetingSlotsJob(config.getAppConfig());
        job.execute();
    }

    public void syncTranslations(Bundle extras, Config config) throws Exception {
        SyncJob job = new SyncTranslationsJob(config.getAppConfig());
        job.execute();
    }

    public void syncDisabledActionTypes(Bundle extras, Config config) throws Exception {
        SyncJob job = new SyncDisabledActionTypesJob(config.getAppConfig());
        job.execute();
    }

    /**
     * Creatives, campaigns and placements each use their own stored last-updated time, and each
     * requests page 1 only.
     */
    public void syncAds(Bundle extras, Config config) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config.getAppConfig(), SyncCreativesJob.class);
        SyncJob job = new SyncCreativesJob(config.getAppConfig(), 1, lastUpdated);
        job.execute();

        lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config.getAppConfig(), SyncCampaignsJob.class);
        job = new SyncCampaignsJob(config.getAppConfig(), 1, lastUpdated);
        job.execute();

        lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config.getAppConfig(), SyncPlacementsJob.class);
        job = new SyncPlacementsJob(config.getAppConfig(), 1, lastUpdated);
        job.execute();
    }

    /**
     * Runs the unpaged jobs first, then the ad jobs, then paged loops for exhibitors, events and
     * posters (up to five pages each) and users (up to ten). Each paged loop stops early at a page
     * that downloads nothing, and the elapsed time is printed to standard output.
     */
    public void syncCoreData(Bundle extras, Config config) throws Exception {
        long startTime = System.currentTimeMillis();
        // The formatter shows clock time only, as hour, minute and second in the "MST" zone; it is
        // used only for the timing printouts.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("MST"));
        System.out.println("Start Time: " + sdf.format(new Date(startTime)));

        SyncJob job = new SyncMenuItemsJob(config.getAppConfig());
        job.execute();

        job = new SyncSurveysJob(config.getAppConfig());
        job.execute();

        job = new SyncAccountTagsJob(config.getAppConfig());
        job.execute();

        job = new SyncUiSectionsJob(config.getAppConfig());
        job.execute();

        job = new SyncLeaderboardJob(config.getAppConfig());
        job.execute();

        syncAds(extras, getConfig());

        SyncJob syncJob;
        // Every page in this loop shares this cutoff; the later loops each read their own value in
        // the same way.
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncExhibitorsJob.class);

        for (int i = 1; i <= 5; i++) {
            syncJob = new SyncExhibitorsJob(getConfig().getAppConfig(), i, lastUpdated);
            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }

        lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncEventsJob.class);

        for (int i = 1; i <= 5; i++) {
            syncJob = new SyncEventsJob(getConfig().getAppConfig(), i,  lastUpdated);
            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }

        lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncPostersJob.class);

        for (int i = 1; i <= 5; i++) {
            syncJob = new SyncPostersJob(getConfig().getAppConfig(), i, lastUpdated);
            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }

        lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncUsersJob.class);

        // Users get a larger page cap than the other kinds: ten pages instead of five.
        for (int i = 1; i <= 10; i++) {
            syncJob = new SyncUsersJob(getConfig().getAppConfig(), i, lastUpdated);
            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }

        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        System.out.println("Start Time: " + sdf.format(new Date(startTime)));
        System.out.println("End Time: " + sdf.format(new Date(endTime)));
        // Milliseconds are converted to seconds as a double, so a 2500 ms run prints 2.5 seconds.
        System.out.println("Total Time: " + (double)diff/(1000) + " seconds");
    }


    /**
     * Loads pages on a fixed pool of two threads: pages 2 to 10 for exhibitors, events and
     * posters, and pages 2 to 20 for users. Every job passes the same fixed timestamp string
     * instead of a stored last-updated time. Page 1 is not requested here. The method returns only
     * once the pool has terminated.
     */
    public void performFirstSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) throws Exception {
        long startTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("MST"));
        System.out.println("Start Time: " + sdf.format(new Date(startTime)));

        final Long conId = getConferenceId(extras);
        final Config conConfig = new Config(getContext(), conId);
        // The pool is stored in the field so that onSyncCanceled can reach it while the jobs are
        // running.
        mExecutor = Executors.newFixedThreadPool(2);

        for (int i = 2; i <= 10; i++) {
            // ExecutorService.execute takes a Runnable, so each job is run on a pool thread. With
            // two threads, at most two page requests are in flight at once.
            mExecutor.execute(new SyncExhibitorsJob(conConfig.getAppConfig(), i,  "2001-01-01T00:00:00.000000Z"));
        }

        for (int i = 2; i <= 10; i++) {
            mExecutor.execute(new SyncEventsJob(conConfig.getAppConfig(), i, "2001-01-01T00:00:00.000000Z"));
        }

        for (int i = 2; i <= 10; i++) {
            mExecutor.execute(new SyncPostersJob(conConfig.getAppConfig(), i, "2001-01-01T00:00:00.000000Z"));
        }

        for (int i = 2; i <= 20; i++) {
            mExecutor.execute(new SyncUsersJob(conConfig.getAppConfig(), i, "2001-01-01T00:00:00.000000Z"));
        }

        // shutdown accepts no new jobs but lets queued ones finish. The loop then spins until
        // every job has completed or the pool has been stopped by shutdownNow.
        mExecutor.shutdown();
        while (!mExecutor.isTerminated()) {};

        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        System.out.println("Start Time: " + sdf.format(new Date(startTime)));
        System.out.println("End Time: " + sdf.format(new Date(endTime)));
        System.out.println("Total Time: " + (double)diff/(1000) + " seconds");
    }

    /**
     * The anonymous check uses the adapter's own getConfig(), while the job and processing use the
     * passed config. Notification processing needs both the parent conference app config and this
     * conference's app config.
     */
    public void syncMyNotifications(Bundle extras, Config config) throws Exception {
        if (!getConfig().isAnonymousUser()) {
            SyncJob job = new SyncMyNotificationsJob(config.getAppConfig());
            job.execute();

            Notification.processAll(config.getParentConferenceAppConfig(), config.getAppConfig());
        }
    }

    /**
     * Runs for anonymous users too, then reprocesses all notifications so that the update is
     * applied.
     */
    public void syncUpdateNotifications(Bundle extras, Config config) throws Exception {
        SyncJob job = new SyncUpdateNotificationsJob(config.getAppConfig());
        job.execute();

        Notification.processAll(config.getParentConferenceAppConfig(), config.getAppConfig());
    }

    /**
     * Runs for anonymous users too, then reprocesses notifications after the delete job.
     */
    public void syncDeleteNotifications(Bundle extras, Config config) throws Exception {
        SyncJob job = new SyncDeleteNotificationsJob(config.getAppConfig());
        job.execute();

        Notification.processAll(config.getParentConferenceAppConfig(), config.getAppConfig());
    }

    /**
     * Scheduled syncs take the same dispatch as manual ones, so they depend on the same extras.
     */
    @Override
    public void performAutomaticSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) throws Exception {
        performManualSync(account, extras, authority, provider, syncResult);
    }

    /**
     * Syncs only actions. It needs a non-null config, a conference id in the extras and a
     * completed first sync for that conference; if any of these is missing, it does nothing.
     */
    @Override
    public void performSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) throws Exception {
        Config config = getConfig();
        Long conId = getConferenceId(extras);

        if (config != null && conId != null && config.isFirstSyncComplete(conId)) {
            syncActions(extras, config);
        }
    }

    /**
     * shutdownNow drops queued page jobs and interrupts running ones, which lets the wait loop in
     * performFirstSync end. It is skipped when no first sync has created a pool.
     */
    @Override
    public void onSyncCanceled() {
        if (mExecutor != null) {
            Log.v(TAG, "Shutting down");
            mExecutor.shutdownNow();
        }

        Log.v(TAG, "Got cancel sync request");
    }
}
