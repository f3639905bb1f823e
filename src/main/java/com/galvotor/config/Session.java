/*
 * Logs a user in and out of the app's stored configuration. login checks the user's state and
 * fetches the conference for a native app id through an API client. Only after that succeeds does
 * it record the account, app version, database, user, conference and sync setup in Config and its
 * prefs. logout cancels running syncs and removes the stored account, leaving an anonymous one in
 * place unless excludeAnon is set.
 */
package com.galvotor.config;

import android.content.ContentResolver;
import android.content.Context;

import com.galvotor.R;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.jobs.SyncFlowsJob;
import com.galvotor.db.models.Conference;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.util.NetworkUtils;

public class Session {
    private static final String TAG = "Session";

    /**
     * Returns false for a null user and true once setup finishes; every other failure is thrown as
     * an Exception whose message is meant for display.
     */
    public static boolean login(Config config, UserDTO user, String nativeAppId, String domain) throws Exception {
        Context context = config.getContext();

        if (user == null) {
            return false;
        }

        // Only anonymous, authorized, unactivated or password-setting users go on; any other state
        // throws with the not-authorized message before any network call.
        if (!(user.anonymous || user.isStateAuthorized() || user.isUnactivated() || user.isStateSettingPassword())) {
            throw new Exception(context.getString(R.string.errors_account_not_authorized));
        }

        ConferenceDTO conference = null;
        try {
            ApiConfigImpl apiConfig = new ApiConfigImpl();
            apiConfig.setUserAgent(config.getUserAgent());
            apiConfig.setToken(config.getToken());
            apiConfig.setLogLevel(config.getLogLevel());
            apiConfig.setEndpoint(Config.endpoint("https://app-server.example"));
            if ("production".equals("development")) {
                apiConfig.setSSLSocketFactory(NetworkUtils.getSSLSocketFactory(config.getContext()));
            }

            // Anonymous and password-setting users look up the conference without a user, so the
            // lookup does not depend on their credentials.
            if (user.anonymous || user.isStateSettingPassword()) {
                conference = Conference.getConferenceFromAppIdWithError(nativeAppId, null, apiConfig);
            } else {
                conference = Conference.getConferenceFromAppIdWithError(nativeAppId, user, apiConfig);
            }
        } catch(GalvotorError e) {
            if(NetworkUtils.isDeviceOnline(context)) {
                throw new Exception(e.getErrorBody());
            } else {
                throw new Exception(context.getString(R.string.errors_no_internet));
            }
        } catch(Exception e) {
            if(NetworkUtils.isDeviceOnline(context)) {
                throw new Exception(e.toString());
            } else {
                throw new Exception(context.getString(R.string.errors_no_internet));
            }
        }

        PrefsManager prefsManager = config.getPrefsManager();

        config.addAccount(user);

        GlobalPrefs.setAppVersion(prefsManager, config.getAppInfo().getVersionCode());

        // The database is set up before the conference below is written through getDbHelper.
        config.setupDatabase();

        GlobalPrefs.clearAuthInfoFromCache(prefsManager);

        if(!user.anonymous) {
            GlobalPrefs.setReferrer(prefsManager, null);

            config.setUser(user);
        }

        // With a null conference the ids, conference data and flows are left as they were, but
        // sync setup still runs.
        if (conference != null) {
            config.setNativeAppConferenceId(conference.id);
            config.setConferenceId(conference.id);

            // update conference data
            Conference.createOrUpdate(config.getDbHelper("galvotor"), conference, Long.valueOf(conference.id));

            // An exception here leaves login after the account, user and database have already
            // been stored.
            syncFlows(config);
        }

        // setup the sync configuration
        config.setupSync();

        GlobalPrefs.setAppStateInvalid(prefsManager, false);

        // the sync account skips the Gimbal permission check
        if (user.email.equals("sync@service.example")) {
            GlobalPrefs.setGimbalPermissionCheckRequired(prefsManager, false);
        }

        config.invalidateData();

        return true;
    }

    public static boolean login(Config config, UserDTO user) throws Exception {
        return login(config, user, "com.galvotor.gpras", config.getDomain());
    }

    public static void syncFlows(Config config) throws Exception {
        new SyncFlowsJob(config.getParentConferenceAppConfig()).execute();
    }

    /**
     * Returns true when no account exists. An anonymous account is kept, also returning true,
     * unless excludeAnon is set; otherwise the result is removeAccount's.
     */
    public static boolean logout(Config config, boolean excludeAnon) {
        boolean success;

        if(config.getAccount() != null) {
            // stop any current syncs
            ContentResolver.cancelSync(config.getAccount(), null);

            if(!config.isAnonymousUser() || excludeAnon) {
                success = config.removeAccount();
            } else {
                success = true;
            }
        } else {
            success = true;  // account doesn't exist, so... success!
        }

        return success;
    }
}
