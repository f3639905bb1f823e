package com.galvotor.db;

import com.galvotor.api.config.ApiConfig;
import com.galvotor.db.prefs.PrefsManager;

import java.io.File;

/**
 * What the data layer needs from its host: API settings, the signed-in session, the database,
 * preferences, files folder and the host's hooks for network state, token loss and schedule
 * changes.
 */
public interface AppConfig {
    String getApplicationId();

    File getFilesDir();

    ApiConfig getApiConfig();

    /**
     * Returns the concrete SessionImpl, so a host must supply that class, not its own session
     * type.
     */
    SessionImpl getSession();

    DbHelper getDbHelper();

    PrefsManager getPrefsManager();

    MyScheduleObserver getMyScheduleObserver();

    NetworkManager getNetworkManager();

    TokenHandler getTokenHandler();
}
