/*
 * Runs one sync job and records how it went in a ZSyncResult. run delegates to execute, which
 * creates the result once and marks the job canceled if the network manager reports no active
 * network. Otherwise execute stamps a start time, calls the subclass's sync, and in a finally
 * block stamps a finish time and saves the result. Subclasses reach the API through getService and
 * fill the protected mSyncResult, which execute has already created before sync runs. Failures are
 * written onto the result and rethrown.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.ErrorUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZSyncResult;

import java.util.HashMap;
import java.util.Set;

public abstract class SyncJob implements Runnable {
    private static final String TAG = SyncJob.class.getSimpleName();

    private AppConfig mConfig;
    private HashMap<String, String> mParams;
    private boolean mIsSyncCanceled = false;
    /**
     * Starts true; only the three-argument constructor can set it to false, and nothing sets it
     * back.
     */
    private boolean mIsPeriodicSync = true;
    protected ZSyncResult mSyncResult;

    public SyncJob(AppConfig config) {
        mConfig = config;
    }

    /**
     * Example: with periodicSyncKeys {"page"} and params {"page", "id"}, "id" is not in the set,
     * so the job is non-periodic. Empty params keep it periodic, and a null params map throws on
     * keySet.
     */
    public SyncJob(AppConfig config, HashMap<String, String> params, Set<String> periodicSyncKeys) {
        this(config);
        mParams = params;
        // False, if for sync job was specified at least one non-periodic param
        for (String key : params.keySet()) {
            if (!periodicSyncKeys.contains(key)) {
                mIsPeriodicSync = false;
                break;
            }
        }
    }

    /**
     * Unlike the three-argument form, this form never checks the keys, so the job stays periodic
     * whatever params holds.
     */
    public SyncJob(AppConfig config, HashMap<String, String> params) {
        this(config);
        mParams = params;
    }

    public boolean isPeriodicSync() {
        return mIsPeriodicSync;
    }

    public Galvotor getClient() {
        return Galvotor.getInstance(mConfig.getApiConfig());
    }

    public GalvotorService getService() {
        return getClient().getService();
    }

    public AppConfig getConfig() {
        return mConfig;
    }

    /**
     * Safe to call more than once because an existing result is kept; with the one-argument
     * constructor getParams is still null here.
     */
    public void initSyncResult() {
        if (mSyncResult == null) {
            mSyncResult = new ZSyncResult(mConfig, getClass().getSimpleName(), getParams());
        }
    }

    /**
     * Exceptions stop here and are only printed, so a caller of run never sees a failure; call
     * execute to get it.
     */
    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute() throws Exception {
        initSyncResult();
        // An inactive network skips sync entirely: no start time is set and the finally block that
        // saves is never reached.
        if (!mConfig.getNetworkManager().isNetworkActive()) {
            mIsSyncCanceled = true;
        } else {
            // the sync has started
            mSyncResult.setStart(DateUtils.getCurrentTime());

            try {
                sync();
            } catch (GalvotorError e) {
                e.printStackTrace();
                // An unauthorized error from an anonymous session leaves the token in place; in
                // both cases the error body is recorded and the error rethrown.
                if (!mConfig.getSession().isAnonymousUser() && e.isUnauthorizedError()) {
                    mConfig.getTokenHandler().clearToken();
                }
                mSyncResult.setException(e.getErrorBody());
                throw e;

            } catch (Exception e) {
                e.printStackTrace();
                // Other exceptions store their text plus the full stack trace, where GalvotorError
                // stores only its error body.
                mSyncResult.setException(e.toString() + "\n" + ErrorUtils.stackTraceString(e));
                throw e;

            } finally {
                // in case of a canceled sync, we won't track the sync results
                if (!isSyncCanceled()) {
                    // Runs after both success and failure, so saved results include failed runs
                    // with their exception text.
                    mSyncResult.setFinish(DateUtils.getCurrentTime());
                    mSyncResult.save();
                }
            }
        }
    }

    /**
     * When called through execute, mSyncResult is non-null and its start time is already set.
     */
    public abstract void sync() throws Exception;

    public boolean isSyncCanceled() {
        return mIsSyncCanceled;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    /**
     * Returns -1 until initSyncResult or execute has created the result.
     */
    public int getDownloadCount() {
        return mSyncResult != null? mSyncResult.getDownloadCount() : -1;
    }

    public final String getLogTag() {
        return this.getClass().getCanonicalName();
    }

    public ZSyncResult getSyncResult() {
        return mSyncResult;
    }

}
