package com.galvotor.util;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Remembers the last configuration a loader built its data for, and tells whether a new one
 * changes what the data looks like (locale, UI mode, screen layout or density).
 */
public class InterestingConfigChanges {
    private final Configuration mLastConfiguration = new Configuration();
    /**
     * Stays 0 until the first call, so the first call reports a change for any real density.
     */
    private int mLastDensity;

    public boolean applyNewConfig(Resources res) {
        // updateFrom copies the new values in and returns the bits of the fields that differed.
        int changes = mLastConfiguration.updateFrom(res.getConfiguration());
        int density = res.getDisplayMetrics().densityDpi;
        boolean densityChanged = mLastDensity != density;
        mLastDensity = density;

        return densityChanged || (changes & (ActivityInfo.CONFIG_LOCALE
                | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0;
    }
}
