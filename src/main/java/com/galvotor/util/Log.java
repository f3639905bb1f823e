package com.galvotor.util;

/**
 * The app's logging front: hands every message on to {@link android.util.Log}.
 */
public class Log {
    /**
     * Same signatures as android.util.Log, so callers can switch between the two by changing the
     * import.
     */
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
