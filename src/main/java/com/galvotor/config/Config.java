/*
 * Central configuration for the Android app: it holds the current conference and exhibitor ids,
 * the user, session and account data, and builds the objects other layers need from them. Most
 * persisted values go through a ZAccountManager, using setLong/getLong or setUserData/getUserData,
 * and several keys carry the conference id as a suffix. Conference, UserDTO and SharedPreferences
 * objects are cached lazily in fields and are cleared by the refresh, set and invalidate methods.
 * getAppConfig builds and caches one AppConfigImpl per database id and conference id, then
 * refreshes the token and exhibitor on every call. The conference database name comes from the
 * cached session id, so a stored session id must exist before conference database helpers get a
 * non-null name.
 */
package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.db.AppConfigImpl;
import com.galvotor.db.DbHelper;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.NetworkManager;
import com.galvotor.db.SessionImpl;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.User;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.dbext.AndroidDbHelper;
import com.galvotor.dbext.GalvotorSQLiteOpenHelper;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.AndroidCalendarHelper;
import com.galvotor.util.AndroidMyScheduleObserver;
import com.galvotor.util.Log;
import com.galvotor.util.MyScheduleAlarmHelper;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

public class Config {
    /**
     * Returned by getUserId for anonymous accounts in place of any stored user id.
     */
    public static final long ANONYMOUS_USER_ID = -1L;
    /**
     * ID_NOT_SET means no constructor or setter gave an id, so getters fall back to stored account
     * data; ID_NULL means null was given on purpose, so getters return null without reading
     * storage.
     */
    private static final int ID_NOT_SET = -2;
    private static final int ID_NULL = -1;

    /**
     * This is a static final field, so it is resolved once when the class loads; a later change to
     * the address property does not reach it, though later endpoint calls do see the change.
     */
    public static final String DEFAULT_ENDPOINT = endpoint("https://my.galvotor.com");

    /** The API address setting (system property galvotor.api.url) replaces every fixed host. */
    public static String endpoint(String fixedHost) {
        // When the property is unset, the fixed host is returned unchanged.
        return System.getProperty("galvotor.api.url", fixedHost);
    }

    /**
     * These are keys for values stored through the account manager. CONFERENCE_ID and
     * NATIVE_APP_CONFERENCE_ID are stored as longs and the others as strings; EXHIBITOR_ID is
     * always suffixed with the conference id.
     */
    public static final String USER_ID         = "user_id";
    public static final String USER_DTO        = "user_dto";
    public static final String SESSION_ID      = "session_id";
    public static final String CONFERENCE_ID   = "conference_id";
    public static final String NATIVE_APP_CONFERENCE_ID = "native_app_conference_id";
    public static final String EXHIBITOR_ID    = "exhibitor_id";
    public static final String GCM_REG_ID      = "gcm_reg_id";

    private static final String TAG = "Config";

    private Context mContext;
    private AppInfo mAppInfo;
    /**
     * Both ids start as ID_NOT_SET, so a Config built from a context alone reads them from the
     * account manager.
     */
    private long mExhibitorId   = ID_NOT_SET;
    private long mConferenceId  = ID_NOT_SET;

    /**
     * These are loaded lazily by their getters and stay cached until a refresh, setter or
     * invalidateData clears them.
     */
    private UserDTO mUser;
    private Conference mNativeAppConference;
    private Conference mConference;
    private Exhibitor mExhibitor;
    private ZAccountManager mAccountManager;
    private String mSessionId;
    private SharedPreferences mTranslationSettings, mActionTypeSettings;
    private PrefsManager prefsManager;
    private AppConfigImpl appConfig;
    private AppConfigImpl parentConferenceAppConfig;
    /**
     * This cache is filled by getAppConfig(String, long); entries are never removed within this
     * class, not even by invalidateData.
     */
    private Map<String, AppConfigImpl> appConfigs = new HashMap<String, AppConfigImpl>();

    /**
     * getAppType picks the value from AppInfo and the native app conference's parent, public and
     * open flags.
     */
    public static enum AppType { PRIVATE_SERIES, PRIVATE_OPEN, PRIVATE_CLOSED, PUBLIC_OPEN, PUBLIC_CLOSED, EXHIBITOR }

    public AppConfigImpl getAppConfig() {
        // Uses the conference database. A null conference id maps to ID_NULL (-1), so it still
        // forms a cache key such as "conference_-1".
        Long conferenceId = getConferenceId();
        return getAppConfig("conference", conferenceId == null ? ID_NULL : conferenceId);
    }

    public AppConfigImpl getParentConferenceAppConfig() {
        // Same as getAppConfig(), but it uses the galvotor database and the native app conference
        // id, giving keys such as "galvotor_7".
        Long nativeAppConferenceId = getNativeAppConferenceId();
        return getAppConfig("galvotor", nativeAppConferenceId == null ? ID_NULL : nativeAppConferenceId);
    }

    public AppConfigImpl getAppConfig(String dbId, long conferenceId) {
        AppConfigImpl appConfig;
        // Cache key combines database id and conference id, e.g. "conference_42" or "galvotor_7",
        // so the same conference gets separate configs for each database.
        String key = dbId + "_" + conferenceId;

        // On a cache miss the whole config is built below; on a hit, only the token, exhibitor id
        // and token handler after the block are refreshed.
        if ((appConfig = appConfigs.get(key)) == null) {

            appConfig = new AppConfigImpl();
            appConfig.setApplicationId("com.galvotor.gpras");
            appConfig.setFilesDir(getContext().getFilesDir());

            Conference conference = Conference.findFromCacheById(getDbHelper("galvotor"), conferenceId);

            String subdomain = conference == null ? "my" : conference.getSubdomain();
            String endpoint = endpoint("https://" + subdomain + ".galvotor.com");

            ApiConfigImpl apiConfig = new ApiConfigImpl();
            apiConfig.setLogLevel(getLogLevel());
            apiConfig.setUserAgent(getUserAgent());
            apiConfig.setEndpoint(endpoint);

            if ("production".equals("development")) {
                apiConfig.setSSLSocketFactory(NetworkUtils.getSSLSocketFactory(getContext()));
            }

            appConfig.setApiConfig(apiConfig);

            SessionImpl session = new SessionImpl();
            session.setConferenceId(conferenceId);
            // The native app conference id and user id are copied only when the entry is built, so
            // later changes to them do not reach a cached config's session.
            session.setNativeAppConferenceId(getNativeAppConferenceId());
            session.setUserId(getUserId());
            session.setSubdomain(subdomain);

            appConfig.setSession(session);

            appConfig.setDbHelper(getDbHelper(dbId));

            // Each cached config gets its own prefs manager bound to this conference id, separate
            // from the shared one returned by getPrefsManager.
            AndroidPrefsManager prefsManager = new AndroidPrefsManager(mContext);
            prefsManager.setConferenceId(conferenceId);
            appConfig.setPrefsManager(prefsManager);

            AndroidCalendarHelper calendarHelper = new AndroidCalendarHelper.Builder().account(getAccount()).dbHelper(getDbHelper(dbId)).conference(conference).contentResolver(getContentResolver()).prefsManager(prefsManager).build();
            MyScheduleAlarmHelper myScheduleAlarmHelper = new MyScheduleAlarmHelper(mContext, getDbHelper(dbId), prefsManager, isAnonymousUser(), getConferenceId());
            appConfig.setMyScheduleObserver(new AndroidMyScheduleObserver(myScheduleAlarmHelper, calendarHelper));

            // Network state is checked again on each call, through the application context rather
            // than a stored flag.
            appConfig.setNetworkManager(new NetworkManager() {
                @Override
                public boolean isNetworkActive() {
                    return NetworkUtils.isDeviceOnline(getContext().getApplicationContext());
                }
            });

            appConfigs.put(key, appConfig);
        }
        // These steps run on every call, so a token or exhibitor change made after caching is
        // applied before return. The casts rely on the concrete objects set when the entry was
        // built.
        ApiConfigImpl apiConfig = (ApiConfigImpl) appConfig.getApiConfig();
        apiConfig.setToken(getToken());

        SessionImpl session = (SessionImpl) appConfig.getSession();
        session.setExhibitorId(getExhibitorId());

        // invalidateData replaces mAccountManager, so the handler is reassigned on each call to
        // pick up the current instance.
        appConfig.setTokenHandler(mAccountManager);
        return appConfig;
    }

    public String getEndpoint() {
        String subdomain = getSubdomain();
        if (TextUtils.isEmpty(subdomain)) {
            subdomain = "my";
            Log.e(TAG, "WARNING: SUBDOMAIN WAS NULL!!!!!!!");
        }
        return endpoint("https://" + subdomain + ".galvotor.com");
    }

    public SharedPreferences getTranslationSettings() {
        // The store is fetched once and kept; the cast requires the prefs manager to return
        // AndroidPrefs for this name.
        if (mTranslationSettings == null) {
            AndroidPrefs androidPrefs = (AndroidPrefs) getPrefsManager().getPrefs("TRANSLATIONS");
            mTranslationSettings = androidPrefs.getSharedPreferences();
        }

        return mTranslationSettings;
    }

    public SharedPreferences getActionTypeSettings() {
        if (mActionTypeSettings == null) {
            AndroidPrefs androidPrefs = (AndroidPrefs) getPrefsManager().getPrefs("ACTION_TYPE_SETTINGS");
            mActionTypeSettings = androidPrefs.getSharedPreferences();
        }

        return mActionTypeSettings;
    }

    public boolean isActionTypeEnabled(String actionTypeKey) {
        // Action types that have no stored value count as enabled.
        return getActionTypeSettings().getBoolean(actionTypeKey, true);
    }

    public String t(int resId) {
        // A resource id with no mapped translation key goes straight to the Android string. A
        // mapped id looks up its key in the translation settings, with the resource string as the
        // fallback.
        String key = Translation.RES_IDS.get(resId);
        return TextUtils.isEmpty(key) ? mContext.getString(resId) : t(key, resId);
    }

    public String t(String key, int defaultResId) {
        return getTranslationSettings().getString(key, mContext.getString(defaultResId));
    }

    public String t(String key, String defaultValue) {
        return getTranslationSettings().getString(key, defaultValue);
    }

    public String t(String key) {
        // A missing key yields an empty string rather than null.
        return getTranslationSettings().getString(key, "");
    }

    public boolean isPostToChatterEnabled() {
        return mAppInfo.isPostToChatterEnabled();
    }

    /**
     * This constructor leaves both ids ID_NOT_SET, so the conference and exhibitor come from
     * stored account data.
     */
    public Config(Context context) {
        mContext = context;
        mAppInfo = new AppInfo(mContext);
        mAccountManager = new ZAccountManager(context);
    }

    /**
     * Passing null pins the conference id to null (ID_NULL) instead of falling back to the stored
     * value.
     */
    public Config(Context context, Long conferenceId) {
        this(context);
        if (conferenceId == null) {
            mConferenceId = ID_NULL;
        } else {
            mConferenceId = conferenceId;
        }
    }

    /**
     * Passing null pins the exhibitor id to null in the same way; the conference id follows the
     * two-argument constructor.
     */
    public Config(Context context, Long conferenceId, Long exhibitorId) {
        this(context, conferenceId);
        if (exhibitorId == null) {
            mExhibitorId = ID_NULL;
        } else {
            mExhibitorId = exhibitorId;
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public ContentResolver getContentResolver() {
        // Returns null when no context is set, instead of throwing.
        return mContext != null ? mContext.getContentResolver() : null;
    }

    public void clearPassword() {
        mAccountManager.clearPassword();
    }

    public void refreshUser() {
        // Drops the cached user and parses the stored JSON again; mUser stays null when no JSON is
        // stored.
        mUser = null;
        getUser();
    }

    public void refreshConference() {
        mConference = null;
        getConference();
    }

    public UserDTO getUser() {
        String userJson = getUserJson();
        // The JSON is read on every call but parsed only while mUser is null, so only setUser,
        // refreshUser and invalidateData force a new parse.
        if (!TextUtils.isEmpty(userJson) && mUser == null) {
            mUser = Galvotor.GSON.fromJson(userJson, UserDTO.class);
        }

        return mUser;
    }

    public Conference getConference() {
        if (mConference == null) {
            Long conferenceId = getConferenceId();
            // A null conference id leaves mConference null, and the lookup is retried on the next
            // call.
            if (conferenceId != null) {
                mConference = Conference.findById(getDbHelper("galvotor"), conferenceId);
            }
        }

        return mConference;
    }

    public Conference getNativeAppConference() {
        if (mNativeAppConference == null) {
            Long conferenceId = getNativeAppConferenceId();
            if (conferenceId != null) {
                mNativeAppConference = Conference.findById(getDbHelper("galvotor"), conferenceId);
            }
        }
        return mNativeAppConference;
    }

    public Exhibitor getExhibitor() {
        // The exhibitor is reloaded from the conference database on every call that has an id.
        // With no id, the last loaded exhibitor is returned unchanged.
        Long exhibitorId = getExhibitorId();
        if (exhibitorId != null) {
            mExhibitor = Exhibitor.findById(getDbHelper(), exhibitorId);
        }

        return mExhibitor;
    }

    public Account getAccount() {
        return mAccountManager.getAccount();
    }

    public Account getAccountWithError() {
        return mAccountManager.getAccountWithError();
    }

    public boolean removeAccount() {
        return mAccountManager.removeAccount();
    }

    public String updateAuthToken(boolean notifyAuthFailure) throws OperationCanceledException, IOException, AuthenticatorException {
        return mAccountManager.updateAuthToken(notifyAuthFailure);
    }

    public void invalidateAuthToken() {
        mAccountManager.invalidateAuthToken();
    }

    public void addAccount(UserDTO newUserDTO) {
        // An empty login email falls back to the plain email address.
        String loginEmail = newUserDTO.loginEmail;
        if (TextUtils.isEmpty(loginEmail)) {
            loginEmail = newUserDTO.email;
        }
        // The account is written first; then the user id is stored and a new session id is
        // stamped, which also gives the conference database a new name.
        mAccountManager.createOrUpdateAccount(loginEmail, newUserDTO.password, newUserDTO.token);
        setUserId(newUserDTO.id);
        setupSessionId();
    }

    public boolean canAddAnonymousAccount() {
        return getAccount() == null;
    }

    public void invalidateData() {
        // Only the user, conference and session caches are cleared, and a new account manager is
        // made. The native conference, exhibitor, prefs caches and the app config cache stay.
        mUser = null;
        mConference = null;
        mSessionId = null;
        mAccountManager = new ZAccountManager(mContext);
    }

    public void setupDatabase() {
        // Resets the galvotor SQLite database and closes the helper straight away.
        GalvotorSQLiteOpenHelper db = new GalvotorSQLiteOpenHelper(mContext);
        db.resetDatabase();
        db.close();
    }

    public void setupSync() {
        // Marks the conference content provider as syncable (1) with automatic sync for the
        // current account; disableSync sets 0 and false.
        Account account = getAccount();

        ArrayList<String> authorities = new ArrayList<String>();
        authorities.add("com.galvotor.gpras.contentproviders.ConferenceProvider");

        for (String authority: authorities) {
            ContentResolver.setIsSyncable(account, authority, 1);
            ContentResolver.setSyncAutomatically(account, authority, true);
        }
    }

    public void disableSync() {
        Account account = getAccount();

        ArrayList<String> authorities = new ArrayList<String>();
        authorities.add("com.galvotor.gpras.contentproviders.ConferenceProvider");

        for (String authority: authorities) {
            ContentResolver.setIsSyncable(account, authority, 0);
            ContentResolver.setSyncAutomatically(account, authority, false);
        }
    }

    public boolean canAddAccount() {
        return mAccountManager.canAddAccount();
    }

    public boolean isAuthorized() {
        // A non-empty stored token is the only test for authorization.
        return !TextUtils.isEmpty(getToken());
    }

    public PrefsManager getPrefsManager() {
        if (prefsManager == null) {
            prefsManager = new AndroidPrefsManager(mContext);
        }

        // The conference id is set again on every call, so the single shared manager follows
        // setConferenceId changes.
        prefsManager.setConferenceId(getConferenceId());

        return prefsManager;
    }

    public boolean isUpgradePending() {
        // Any difference between the stored and current version codes, up or down, counts as a
        // pending upgrade.
        int oldVersion = GlobalPrefs.getAppVersion(getPrefsManager());
        int currentVersion = getAppInfo().getVersionCode();

        return currentVersion != oldVersion;
    }

    public boolean isInvalid() {
        // Starts out invalid: a stored invalid-state flag or any exception gives true.
        boolean isInvalid = true;

        try {
            if (GlobalPrefs.isAppStateInvalid(getPrefsManager())) {
                return isInvalid;
            }

            // With no account there is nothing to check, so the state counts as valid.
            if (getAccount() == null) {
                isInvalid = false;
            } else {
                boolean isUserInfoValid = true;
                // Anonymous users skip the user check; other users must have stored user JSON that
                // parses into a UserDTO.
                if (!isAnonymousUser()) {
                    try {
                        refreshUser();
                        if (mUser == null) {
                            isUserInfoValid = false;
                        }
                    } catch (Exception e) {
                        isUserInfoValid = false;
                    }
                }

                boolean isConferenceInfoValid = true;
                // Only branded apps require a conference with a non-empty current state.
                if (isBrandedApp()) {
                    try {
                        refreshConference();
                        if (mConference == null || TextUtils.isEmpty(mConference.getCurrentState())) {
                            isConferenceInfoValid = false;
                        }
                    } catch (Exception e) {
                        isConferenceInfoValid = false;
                    }
                }
                isInvalid = !isUserInfoValid || !isConferenceInfoValid;
            }
        } catch (Exception e) {
            isInvalid = true;
        }

        return isInvalid;
    }

    public String getEmail() {
        return mAccountManager.getEmail();
    }


    public String getPassword() {
        return mAccountManager.getPassword();
    }


    public String getToken() {
        return mAccountManager.getToken();
    }


    public AppInfo getAppInfo() { return mAppInfo; }

    public String getDomain() {
        return "galvotor.com";
    }


    public boolean isProduction() {
        return getDomain().equals("galvotor.com");
    }


    public String getSubdomain() {
        // Goes through getConference so the conference is loaded first; returns null when there is
        // no conference id or no matching row.
        String subdomain = null;
        if (getConference() != null) {
            subdomain = mConference.getSubdomain();
        }
        return subdomain;
    }


    public boolean isAnonymousUser() {
        return mAccountManager.isAnonymousUser();
    }

    public void setNativeAppConferenceId(Long id) {
        mAccountManager.setLong(NATIVE_APP_CONFERENCE_ID, id);
    }

    public Long getNativeAppConferenceId() {
        return mAccountManager.getLong(NATIVE_APP_CONFERENCE_ID);
    }

    public void setConferenceId(Long id) {
        // Drops the cached conference so the next getConference loads the new id. This has no
        // effect while a constructor has pinned mConferenceId.
        mAccountManager.setLong(CONFERENCE_ID, id);
        mConference = null;
    }


    public Long getConferenceId() {
        Long conferenceId;

        // A value given to the constructor wins: -1 gives null, any other set value such as 42 is
        // returned, and only ID_NOT_SET (-2) reads the stored long.
        if (mConferenceId == ID_NULL) {
            conferenceId = null;
        } else if (mConferenceId != ID_NOT_SET) {
            conferenceId = mConferenceId;
        } else {
            conferenceId = mAccountManager.getLong(CONFERENCE_ID);
        }

        return conferenceId;
    }


    public String getGaTrackingId() {
        Conference conference = null;

        // A failure while loading the conference is swallowed, so this returns null instead of
        // throwing.
        try {
            conference = getConference();
        } catch (Exception ignored) {}

        // A conference with an empty tracking id also yields null.
        return conference != null && !TextUtils.isEmpty(conference.getGaTrackingId()) ? conference.getGaTrackingId() : null;
    }

    public String getUserState() {
        String state = null;
        if (getUser() != null) {
            state = getUser().currentState;
        }

        return state;
    }

    public void setPassword(String password) {
        mAccountManager.setPassword(password);
    }


    public void setToken(String token) {
        mAccountManager.setToken(token);
    }

    public boolean isUserUnactivated() {
        String state = getUserState();
        // The state must match these literal strings exactly.
        return !TextUtils.isEmpty(state) && state.equals("unactivated");
    }

    public boolean isUserSettingPasswordState() {
        String state = getUserState();
        return !TextUtils.isEmpty(state) && state.equals("setting_password");
    }

    public void setUserId(long id) {
        mAccountManager.setUserData(USER_ID, Long.toString(id));
    }


    public void setUser(UserDTO user) {
        // Clears the static User tag cache and the parsed user, so both are rebuilt from the newly
        // stored JSON.
        User.currentUserTags = null;
        mAccountManager.setUserData(USER_DTO, Galvotor.GSON.toJson(user));
        mUser = null;
    }


    public void setupSessionId() {
        // The id is the current time in milliseconds as a decimal string. The same value is cached
        // here and stored, so hasSessionExpired is false right afterwards.
        mSessionId = Long.toString(System.currentTimeMillis());
        mAccountManager.setUserData(SESSION_ID, mSessionId);
    }


    public String getSessionId() {
        return mAccountManager.getUserData(SESSION_ID);
    }

    public String getCachedSessionId() {
        // The stored id is read only when nothing is cached, so the cached value keeps the session
        // this instance first saw.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = getSessionId();
        }
        return mSessionId;
    }

    public boolean hasSessionExpired() {
        // Null ids are treated as empty, so both missing counts as not expired. The result is true
        // when the stored id has changed since this instance cached its own, for example after
        // another login.
        String cachedSessionId = getCachedSessionId();
        cachedSessionId = cachedSessionId == null ? "" : cachedSessionId;
        String sessionId = getSessionId();
        sessionId = sessionId == null ? "" : sessionId;

        return !sessionId.equals(cachedSessionId);
    }


    public void setExhibitorId(Long id) {
        // The value is stored under exhibitor_id_<conferenceId>, such as exhibitor_id_42, so a
        // conference id is needed here because toString is called on it; null stores null for that
        // key.
        if (id == null) {
            mExhibitorId = ID_NULL;
            mAccountManager.setUserData(EXHIBITOR_ID + "_" + getConferenceId().toString(), null);
        }
        else {
            mExhibitorId = id;
            mAccountManager.setUserData(EXHIBITOR_ID + "_" + getConferenceId().toString(), Long.toString(id));
        }
    }

    public Long getUserId() {
        Long userId;
        // Anonymous accounts always report -1, whatever is stored. Otherwise an empty value gives
        // null, and a non-numeric one would throw NumberFormatException.
        if (isAnonymousUser()) {
            userId = ANONYMOUS_USER_ID;
        } else {
            String value = mAccountManager.getUserData(USER_ID);
            userId = TextUtils.isEmpty(value) ? null : Long.parseLong(value);
        }

        return userId;
    }

    public String getUserJson() {
        return mAccountManager.getUserData(USER_DTO);
    }

    public Long getExhibitorId() {
        Long exhibitorId = null;

        // Without a conference id there is never an exhibitor. Otherwise the same three-way rule
        // as getConferenceId applies, reading exhibitor_id_<conferenceId> only when nothing is
        // set.
        if (getConferenceId() != null) {
            if (mExhibitorId == ID_NULL) {
                exhibitorId = null;
            } else if (mExhibitorId != ID_NOT_SET) {
                exhibitorId = mExhibitorId;
            } else {
                String value = mAccountManager.getUserData(EXHIBITOR_ID + "_" + getConferenceId().toString());
                exhibitorId = TextUtils.isEmpty(value) ? null : Long.parseLong(value);
            }
        }

        return exhibitorId;
    }

    public String getUserAgent() {
        return mAppInfo.getUserAgent();
    }

    public boolean isBrandedApp() {
        return mAppInfo.isBrandedApp();
    }

    public boolean isPrivateSeriesApp() {
        boolean isPrivateSeriesApp = false;

        // Only a loaded native app conference that is a parent makes this true.
        Conference conference = getNativeAppConference();
        if (conference != null) {
            isPrivateSeriesApp = conference.isParent();
        }

        return isPrivateSeriesApp;
    }

    public String getFirstSyncStatusKey(long conferenceId) {
        // The key is per conference, such as GalvotorDataSyncService_42, and is stored through the
        // account manager.
        return "GalvotorDataSyncService_" + conferenceId;
    }

    public int getFirstSyncStatus(long conferenceId) {
        int firstSyncStatus = 0;

        String value = mAccountManager.getUserData(getFirstSyncStatusKey(conferenceId));
        // A missing status counts as 0; only 2 is treated as complete by isFirstSyncComplete.
        firstSyncStatus = !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 0;
        return firstSyncStatus;
    }

    public void setFirstSyncStatus(long conferenceId, int firstSyncStatus) {
        mAccountManager.setUserData(getFirstSyncStatusKey(conferenceId), Integer.toString(firstSyncStatus));
    }

    public boolean isFirstSyncRequired(long conferenceId) {
        return !isFirstSyncComplete(conferenceId);
    }

    public boolean isFirstSyncComplete(long conferenceId) {
        return getFirstSyncStatus(conferenceId) == 2;
    }

    public String getDbName() {
        String dbName = null;

        Long conferenceId = getConferenceId();
        String sessionId = getCachedSessionId();
        // Conference 42 with session 123 gives "42_123.db". The name is null when either part is
        // missing, and getDbHelper then passes that null on.
        if (conferenceId != null && !TextUtils.isEmpty(sessionId)) {
            // The session id is part of the db name, so each login session gets its own database
            dbName = conferenceId.toString() + "_" + sessionId + ".db";
        }

        return dbName;
    }

    public Uri buildUri(Uri baseUri) {
        Uri uri = baseUri;

        // Each parameter is appended only when its value exists, so a bare base URI comes back
        // unchanged when there is no conference, user, exhibitor or session.
        Long conferenceId = getConferenceId();
        if (conferenceId != null) {
            uri = UriUtils.appendParameter(uri, "current_conference_id", conferenceId.toString());
        }

        if (getUserId() != null) {
            uri = UriUtils.appendParameter(uri, "current_user_id", getUserId().toString());
        }

        if (getExhibitorId() != null) {
            uri = UriUtils.appendParameter(uri, "current_exhibitor_id", getExhibitorId().toString());
        }

        String sessionId = getCachedSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            uri = UriUtils.appendParameter(uri, "session_id", sessionId);
        }

        // These are the same conditions under which getDbName returns a name, so db_name is never
        // appended as null.
        if (getConferenceId() != null && !TextUtils.isEmpty(sessionId)) {
            String dbName = getDbName();
            uri = UriUtils.appendParameter(uri, "db_name", dbName);
        }

        return uri;
    }

    public AppType getAppType() {
        AppType appType = null;

        // Exhibitor apps are decided from AppInfo before any conference is read. Otherwise a
        // missing native conference sets the stored invalid-state flag, which isInvalid then
        // reports, and returns null.
        if (getAppInfo().isExhibitorApp()) {
            appType = AppType.EXHIBITOR;
        } else {
            Conference conference = getNativeAppConference();
            if (conference == null) {
                GlobalPrefs.setAppStateInvalid(getPrefsManager(), true);
            } else {
                // Parent conferences are private series whatever their flags; the four branches
                // below cover every public and open combination, so any non-parent conference
                // found gets a type.
                if (conference.isParent()) {
                    appType = AppType.PRIVATE_SERIES;
                } else if (!conference.isPublic() && conference.isOpen()) {
                    appType = AppType.PRIVATE_OPEN;
                } else if (!conference.isPublic() && !conference.isOpen()) {
                    appType = AppType.PRIVATE_CLOSED;
                } else if (conference.isPublic() && conference.isOpen()) {
                    appType = AppType.PUBLIC_OPEN;
                } else if (conference.isPublic() && !conference.isOpen()) {
                    appType = AppType.PUBLIC_CLOSED;
                }
            }
        }

        return appType;
    }

    public void setUserData(String key, String value) {
        // Keys are scoped per conference, such as "notification_sync_status_42"; a null conference
        // id gives the suffix "null".
        String conferenceKey = key + "_" + getConferenceId();
        mAccountManager.setUserData(conferenceKey, value);
    }

    public String getUserData(String key) {
        String value;
        String conferenceKey = key + "_" + getConferenceId();
        value = mAccountManager.getUserData(conferenceKey);

        return value;
    }

    public boolean isNotificationSyncRequired() {
        boolean notificationSyncRequired = false;

        Long conferenceId = getConferenceId();
        // No notification sync is considered until the first data sync for the conference is
        // complete.
        if (conferenceId != null && isFirstSyncComplete(conferenceId)) {
            String statusStr = getUserData("notification_sync_status");
            String timestampStr = getUserData("notification_sync_timestamp");

            Log.v(TAG, "StatusStr = " + statusStr);
            Log.v(TAG, "TimestampStr = " + timestampStr);

            // A missing status or timestamp forces a sync.
            if (TextUtils.isEmpty(statusStr) || TextUtils.isEmpty(timestampStr)) {
                notificationSyncRequired = true;
            } else {
                int status = Integer.parseInt(statusStr);
                long timestamp = Long.parseLong(timestampStr);

                Log.v(TAG, "PrevTimestamp = " + timestamp);
                Log.v(TAG, "Current - prev = " + (System.currentTimeMillis() - timestamp));

                // A sync that has been in progress for more than 15 minutes is marked as finished
                if (status == 1) {
                    // 900000 ms is 15 minutes. A stale in-progress run is set to 2, but this call
                    // still returns false; the next call decides from the timestamp.
                    if (System.currentTimeMillis() - timestamp > 900000L) {
                        setUserData("notification_sync_status", Integer.toString(2));
                    }
                } else {
                    // Any other status syncs again once 15 minutes have passed: a timestamp of
                    // 1000000 and a current time of 1900001 differ by 900001, so the result is
                    // true.
                    notificationSyncRequired = System.currentTimeMillis() - timestamp > 900000L;
                }
            }
        }
        return notificationSyncRequired;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return HttpLoggingInterceptor.Level.NONE;
    }

    public boolean isGCMRegistrationPending() {
        // Registration is pending only for authorized, non-anonymous users who have no stored
        // registration id.
        return isAuthorized() && !isAnonymousUser() && TextUtils.isEmpty(getGCMRegistrationId());
    }

    public String getGCMRegistrationId() {
        String gcmRegId = mAccountManager.getUserData(GCM_REG_ID);
        return gcmRegId;
    }

    public void setGCMRegistrationId(String gcmRegId){
        mAccountManager.setUserData(GCM_REG_ID, gcmRegId);
    }

    public DbHelper getDbHelper() {
        return getDbHelper("conference");
    }

    public DbHelper getDbHelper(String dbId) {
        // Each call creates a new helper. "galvotor" maps to the fixed galvotor.db file, and any
        // other id maps to the per-session conference database from getDbName.
        return dbId.equals("galvotor") ? new AndroidDbHelper(this, "galvotor", "galvotor.db") : new AndroidDbHelper(this, "conference", getDbName());
    }

    public File getFilesDir() {
        return getContext().getFilesDir();
    }

    public MyScheduleObserver getMyScheduleObserver() {
        // Unlike the cached app config, this is built fresh on each call from the current
        // conference, prefs and account.
        return new AndroidMyScheduleObserver(getMyScheduleAlarmHelper(), getCalendarHelper());
    }

    public MyScheduleAlarmHelper getMyScheduleAlarmHelper() {
        return new MyScheduleAlarmHelper(mContext, getDbHelper("conference"), getPrefsManager(), isAnonymousUser(), getConferenceId());
    }

    public AndroidCalendarHelper getCalendarHelper() {
        return new AndroidCalendarHelper.Builder().account(getAccount()).dbHelper(getDbHelper("conference")).conference(getConference()).contentResolver(getContentResolver()).prefsManager(getPrefsManager()).build();
    }

    public boolean login(String email, String password) throws Exception {
        LoginForm loginForm = new LoginForm();
        loginForm.setEmail(email);
        loginForm.setPassword(password);

        // Background work for an existing account is stopped before the new login request is sent.
        if (getAccount() != null) {
            // Stop the notification sync service
            Intent intent = new Intent(getContext(), NotificationSyncService.class);
            intent.putExtra(CONFERENCE_ID, getConferenceId());
            getContext().stopService(intent);

            // Cancel running or pending syncs of the current account for all authorities
            ContentResolver.cancelSync(getAccount(), null);
        }

        // Exhibitor apps log in against the default endpoint
        AppType appType = getAppType();
        Galvotor client;
        // getAppType may also set the invalid-state flag as a side effect when no native
        // conference is found.
        if (appType == AppType.EXHIBITOR) {
            ApiConfigImpl apiConfig = new ApiConfigImpl();
            apiConfig.setUserAgent(getUserAgent());
            apiConfig.setLogLevel(getLogLevel());
            apiConfig.setEndpoint(Config.DEFAULT_ENDPOINT);
            client = Galvotor.getInstance(apiConfig);
        } else {
            client = Galvotor.getInstance(getAppConfig().getApiConfig());
        }

        UserDTO user = AuthUtils.login(client, loginForm);

        // Users who are not already unactivated or setting a password but who lack a password are
        // forced to unactivated; state "active" with an empty password becomes "unactivated".
        if (!(user.currentState.equals("unactivated") || user.currentState.equals("setting_password")) && TextUtils.isEmpty(user.password)) {
            user.currentState = "unactivated";
        }

        boolean loggedIn;
        // New or anonymous accounts go through Session.login, whose result becomes the return
        // value.
        if (getAccount() == null || isAnonymousUser()) {
            loggedIn = Session.login(this, user);
        } else {
            // Existing non-anonymous account: only update its password and token
            ZAccountManager mgr = new ZAccountManager(getContext());
            // A separate account manager instance is used here, and the cached user, conference
            // and session are left as they were.
            mgr.setPassword(user.password);
            mgr.setToken(user.token);
            loggedIn = true;
        }

        return loggedIn;
    }
}
