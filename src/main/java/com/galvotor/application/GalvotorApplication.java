/*
 * Application entry point that enables multidex support and starts Crashlytics crash reporting
 * through Fabric when the process is created.
 */
package com.galvotor.application;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class GalvotorApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
