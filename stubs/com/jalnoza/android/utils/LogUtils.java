// Stand-in for the Jalnoza SDK's logging helper (the SDK is not served by Maven Central): a
// "debug exception" is reported in the log, not thrown.
package com.jalnoza.android.utils;

import android.util.Log;

public class LogUtils {
    public static void throwDebugException(RuntimeException e) {
        Log.e("Jalnoza", e.getMessage(), e);
    }
}
