package com.galvotor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Camera checks.
 */
public class CameraUtils {

    /** True when the device has a rear-facing camera; false without a context. */
    public static boolean isCameraAvailable(Context context) {
        // FEATURE_CAMERA covers only a rear camera, so a device with only a front camera gives
        // false.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
