/*
 * Typed getters and setters over the global namespace of a PrefsManager, holding the cached login
 * credentials, the app version, the referrer and two flags. Each setter writes and saves at once,
 * and each getter supplies its own default for an unset key.
 */
package com.galvotor.db.prefs;

public class GlobalPrefs {

    private static final String PREF_CACHED_EMAIL = "CACHED_EMAIL";
    private static final String PREF_CACHED_PASSWORD = "CACHED_PASSWORD";
    private static final String PREF_APP_VERSION = "APP_VERSION";
    private static final String PREF_REFERRER = "REFERRER";
    private static final String PREF_APP_STATE_INVALID = "APP_STATE_INVALID";
    private static final String PREF_GIMBAL_PERMISSION_CHECK_REQUIRED = "GIMBAL_PERMISSION_CHECK_REQUIRED";

    /**
     * PrefsManager.namespace leaves this namespace without a conference suffix, so these values
     * are shared across conferences.
     */
    public static Prefs getPrefs(PrefsManager prefsManager) {
        return prefsManager.getPrefs(PrefsManager.NAMESPACE_GLOBAL);
    }

    public static String getCachedEmail(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getString(PREF_CACHED_EMAIL, null);
    }

    public static String getCachedPassword(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getString(PREF_CACHED_PASSWORD, null);
    }

    /**
     * Email and password are written together and saved once; the token argument is not written.
     */
    public static void cacheAuthInfo(PrefsManager prefsManager, String email, String password, String token) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putString(PREF_CACHED_EMAIL, email);
        prefs.putString(PREF_CACHED_PASSWORD, password);
        prefs.save();
    }

    /**
     * Clears the cached credentials by writing null for both keys through cacheAuthInfo.
     */
    public static void clearAuthInfoFromCache(PrefsManager prefsManager) {
        cacheAuthInfo(prefsManager, null, null, null);
    }

    public static void setAppVersion(PrefsManager prefsManager, int version) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putInt(PREF_APP_VERSION, version);
        prefs.save();
    }

    /**
     * Returns -1 when no version has been stored, which callers can treat as the first run.
     */
    public static int getAppVersion(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getInt(PREF_APP_VERSION, -1);
    }

    public static void setReferrer(PrefsManager prefsManager, String referrer) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putString(PREF_REFERRER, referrer);
        prefs.save();
    }

    public static String getReferrer(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getString(PREF_REFERRER, null);
    }

    /**
     * Defaults to false, so the state counts as valid until it is flagged.
     */
    public static boolean isAppStateInvalid(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getBoolean(PREF_APP_STATE_INVALID, false);
    }

    public static void setAppStateInvalid(PrefsManager prefsManager, boolean isInvalid) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putBoolean(PREF_APP_STATE_INVALID, isInvalid);
        prefs.save();
    }

    /**
     * Defaults to true, so the permission check is required until it is explicitly cleared.
     */
    public static boolean isGimbalPermissionCheckRequired(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getBoolean(PREF_GIMBAL_PERMISSION_CHECK_REQUIRED, true);
    }

    public static void setGimbalPermissionCheckRequired(PrefsManager prefsManager, boolean check) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putBoolean(PREF_GIMBAL_PERMISSION_CHECK_REQUIRED, check);
        prefs.save();
    }
}
