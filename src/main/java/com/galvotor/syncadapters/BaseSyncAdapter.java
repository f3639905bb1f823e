/*
 * Routes every sync the framework runs on this adapter to one of four abstract perform methods,
 * chosen from the extras. It also gives subclasses a lazily created Config and helpers that read
 * the sync type and conference id from the same extras. Subclasses do the actual work and may
 * throw; onPerformSync logs any exception and records it in the SyncResult, so a failing sync
 * never escapes to the framework.
 */
package com.galvotor.syncadapters;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * Sorts each sync request into upload-only, manual, periodic or plain, and runs the matching
 * perform method. A periodic sync is skipped until its earliest start time. An exception ends the
 * sync and is counted in the sync result.
 */
public abstract class BaseSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "BaseSyncAdapter";

    public static final String CONFERENCE_ID_KEY = "conference_id";
    public static final String SYNC_TYPE_KEY = "sync_type";
    public static final String MANUAL_SYNC_KEY = "manual_sync";
    public static final String PERIODIC_SYNC_KEY = "periodic_sync";
    public static final String MIN_SYNC_START_KEY = "min_sync_start";

    private Config mConfig;

    public BaseSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public Config getConfig() {
        // Built on first use from the adapter's context and kept for later syncs.
        if (mConfig == null) {
            mConfig = new Config(getContext());
        }
        return mConfig;
    }

    /** The sync type asked for, or -1 when none was given. */
    public int getSyncType(Bundle extras) {
        return extras.getInt(SYNC_TYPE_KEY, -1);
    }

    /** The conference asked for, or the current conference when none was given. */
    public Long getConferenceId(Bundle extras) {
        // An explicit id wins even when it is 0; only a missing key falls back to the Config's
        // conference.
        return extras.containsKey(CONFERENCE_ID_KEY) ? Long.valueOf(extras.getLong(CONFERENCE_ID_KEY))
                : getConfig().getConferenceId();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        try {
            // The checks go in a fixed order: an upload request wins even if it is also marked
            // manual or periodic, and a manual flag wins over the periodic one.
            if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, false)) {
                performUploadOnlySync(account, extras, authority, provider, syncResult);
            } else if (extras.getBoolean(MANUAL_SYNC_KEY, false)
                    || extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)) {
                performManualSync(account, extras, authority, provider, syncResult);
            } else if (extras.getBoolean(PERIODIC_SYNC_KEY, false)) {
                // Without MIN_SYNC_START_KEY the start time is 0, so the sync runs at once. Before
                // the start time the request ends with no work done and nothing counted in
                // syncResult.
                if (System.currentTimeMillis() >= extras.getLong(MIN_SYNC_START_KEY, 0)) {
                    performAutomaticSync(account, extras, authority, provider, syncResult);
                }
            } else {
                performSync(account, extras, authority, provider, syncResult);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // The framework treats a non-zero I/O exception count as a soft error and may retry
            // the sync.
            syncResult.stats.numIoExceptions++;
        }
    }

    public abstract void performUploadOnlySync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) throws Exception;

    public abstract void performManualSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) throws Exception;

    public abstract void performAutomaticSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) throws Exception;

    public abstract void performSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) throws Exception;
}
