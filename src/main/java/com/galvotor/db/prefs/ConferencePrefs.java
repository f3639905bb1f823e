/*
 * Typed getters and setters over the conference namespace of a PrefsManager, each bound to one
 * private key. Every setter writes its value and saves straight away, so each call persists on its
 * own. Every getter except getAlarmEventIds passes its own default for an unset key.
 */
package com.galvotor.db.prefs;

import java.util.Set;

public class ConferencePrefs {

    private static final String PREF_GAME_ENABLED = "GAME_ENABLED";
    private static final String PREF_GAME_SECTION_VISIBILITY = "GAME_SECTION_VISIBILITY";
    private static final String PREF_LOGIN_SECTION_VISIBILITY = "LOGIN_SECTION_VISIBILITY";
    private static final String PREF_CALENDAR_SYNC_FLAG = "CALENDAR_SYNC_FLAG";
    private static final String PREF_THEME = "THEME";
    private static final String PREF_PORTRAIT_LAUNCH_SCREEN_URL = "PORTRAIT_LAUNCH_SCREEN_URL";
    private static final String PREF_LAUNCH_SCREEN_CREATIVE_ID = "LAUNCH_SCREEN_CREATIVE_ID";
    private static final String PREF_ALARM_EVENT_IDS = "ALARM_EVENT_IDS";

    /**
     * Always asks for NAMESPACE_CONFERENCE; whether it is scoped to a conference depends on the
     * PrefsManager implementation.
     */
    public static Prefs getPrefs(PrefsManager prefsManager) {
        return prefsManager.getPrefs(PrefsManager.NAMESPACE_CONFERENCE);
    }

    public static void setGameEnabled(PrefsManager prefsManager, boolean gameEnabled) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putBoolean(PREF_GAME_ENABLED, gameEnabled);
        prefs.save();
    }

    /**
     * An unset key reads as true, so the game counts as enabled until it is explicitly turned off.
     */
    public static boolean isGameEnabled(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getBoolean(PREF_GAME_ENABLED, true);
    }

    /**
     * Defaults to visible when the key has never been written.
     */
    public static boolean isGameSectionVisibile(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getBoolean(PREF_GAME_SECTION_VISIBILITY, true);
    }

    public static void setGameSectionVisiblity(PrefsManager prefsManager, boolean isVisible) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putBoolean(PREF_GAME_SECTION_VISIBILITY, isVisible);
        prefs.save();
    }

    /**
     * Defaults to visible when the key has never been written.
     */
    public static boolean isLoginSectionVisibile(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getBoolean(PREF_LOGIN_SECTION_VISIBILITY, true);
    }

    public static void setLoginSectionVisiblity(PrefsManager prefsManager, boolean isVisible) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putBoolean(PREF_LOGIN_SECTION_VISIBILITY, isVisible);
        prefs.save();
    }

    /**
     * Unlike the visibility flags, this one defaults to false, so calendar sync stays off until
     * set.
     */
    public static boolean isCalendarSyncEnabled(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getBoolean(PREF_CALENDAR_SYNC_FLAG, false);
    }

    public static void setCalendarSyncFlag(PrefsManager prefsManager, boolean isEnabled) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putBoolean(PREF_CALENDAR_SYNC_FLAG, isEnabled);
        prefs.save();
    }

    /**
     * Returns null when no theme has been stored.
     */
    public static String getTheme(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getString(PREF_THEME, null);
    }

    public static void setTheme(PrefsManager prefsManager, String theme) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putString(PREF_THEME, theme);
        prefs.save();
    }

    public static String getPortraitLaunchScreenUrl(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getString(PREF_PORTRAIT_LAUNCH_SCREEN_URL, null);
    }

    public static void setPortraitLaunchScreenUrl(PrefsManager prefsManager, String url) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putString(PREF_PORTRAIT_LAUNCH_SCREEN_URL, url);
        prefs.save();
    }

    /**
     * A value of -1 stands for no stored creative id.
     */
    public static long getLaunchScreenCreativeId(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getLong(PREF_LAUNCH_SCREEN_CREATIVE_ID, -1L);
    }

    public static void setLaunchScreenCreativeId(PrefsManager prefsManager, long id) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putLong(PREF_LAUNCH_SCREEN_CREATIVE_ID, id);
        prefs.save();
    }

    /**
     * The set is written and saved as a whole, replacing the stored set rather than merging with
     * it.
     */
    public static void setAlarmEventIds(PrefsManager prefsManager, Set<String> ids) {
        Prefs prefs = getPrefs(prefsManager);
        prefs.putStringSet(PREF_ALARM_EVENT_IDS, ids);
        prefs.save();
    }

    /**
     * No default is passed here, so the result for an unset key is whatever Prefs.getStringSet
     * returns.
     */
    public static Set<String> getAlarmEventIds(PrefsManager prefsManager) {
        return getPrefs(prefsManager).getStringSet(PREF_ALARM_EVENT_IDS);
    }
}
