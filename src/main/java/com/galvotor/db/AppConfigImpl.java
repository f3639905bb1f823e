/*
 * Holds the collaborators for AppConfig in mutable fields that the host fills through setters and
 * the data layer reads through the interface getters. It does no checks, creates nothing itself
 * and has no defaults. Any getter returns null until its setter runs, so the host must set every
 * part it needs before handing this object to the data layer.
 */
package com.galvotor.db;

import com.galvotor.api.config.ApiConfig;
import com.galvotor.db.prefs.PrefsManager;

import java.io.File;

public class AppConfigImpl implements AppConfig {
    /**
     * None of these fields is final, so a setter called later replaces a collaborator for every
     * later reader of this object.
     */
    private String applicationId;
    private File filesDir;
    private ApiConfig apiConfig;
    private SessionImpl session;
    private DbHelper dbHelper;
    private PrefsManager prefsManager;
    private MyScheduleObserver myScheduleObserver;
    private NetworkManager networkManager;
    private TokenHandler tokenHandler;

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public File getFilesDir() {
        return filesDir;
    }

    public void setFilesDir(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    @Override
    public SessionImpl getSession() {
        return session;
    }

    /**
     * The session is stored as given; nothing here checks that it matches the API config or the
     * preferences.
     */
    public void setSession(SessionImpl session) {
        this.session = session;
    }

    @Override
    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public PrefsManager getPrefsManager() {
        return prefsManager;
    }

    public void setPrefsManager(PrefsManager prefsManager) {
        this.prefsManager = prefsManager;
    }

    @Override
    public MyScheduleObserver getMyScheduleObserver() {
        return myScheduleObserver;
    }

    public void setMyScheduleObserver(MyScheduleObserver myScheduleObserver) {
        this.myScheduleObserver = myScheduleObserver;
    }

    @Override
    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    public void setNetworkManager(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public TokenHandler getTokenHandler() {
        return tokenHandler;
    }

    public void setTokenHandler(TokenHandler tokenHandler) {
        this.tokenHandler = tokenHandler;
    }
}
