/*
 * Reports app identity and configuration. Version values and the user-agent string are fixed in
 * code, while the app name and the chatter posting, about-dialog host and Gimbal settings are read
 * from resources through the application context.
 */
package com.galvotor.config;

import android.content.Context;
import android.os.Build;

import com.galvotor.R;

public class AppInfo {
    public static final String DEFAULT_PACKAGE  = "com.galvotor";
    public static final String EXHIBITOR_PACKAGE = "com.galvotor.exhibitor";

    /**
     * Built once at class load; only the Android release part varies by device.
     */
    public static final String DEFAULT_USER_AGENT =
        "Galvotor (Android " + Build.VERSION.RELEASE + ") com.galvotor.gpras/1266 (12.66)";

    private Context mContext;

    public AppInfo(Context context) {
        // Keeps the application context rather than the one passed in, so this object does not
        // hold on to a shorter-lived context such as an activity.
        mContext = context.getApplicationContext();
    }

    public boolean isBrandedApp() {
        return ! isGalvotorApp() && ! isExhibitorApp();
    }

    public String getApplicationName() {
        return mContext.getResources().getString(R.string.app_name);
    }

    public boolean isGalvotorApp() {
        return DEFAULT_PACKAGE.equals("com.galvotor.gpras");
    }

    public boolean isExhibitorApp() {
        return EXHIBITOR_PACKAGE.equals("com.galvotor.gpras");
    }

    public String getUserAgent() {
        return DEFAULT_USER_AGENT;
    }

    /**
     * Same version code and name as those embedded in DEFAULT_USER_AGENT, so a change to one needs
     * the other kept in step.
     */
    public Integer getVersionCode() {
        return 1266;
    }

    public String getVersionName() {
        return "12.66";
    }

    public boolean isPostToChatterEnabled() {
        return mContext.getResources().getBoolean(R.bool.config_post_to_chatter_enabled);
    }

    public String getAboutDialogHostname() {
        return mContext.getResources().getString(R.string.config_about_dialog_host_name);
    }

    /**
     * Determines whether or not the app is using Gimbal. This is based on the Gimbal
     * feature not being explicitly disabled and the Android API level being at least 21.
     * @return true if Gimbal is enabled
     */
    public boolean isGimbalEnabled() {
        return mContext.getResources().getBoolean(R.bool.config_gimbal_enabled)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
