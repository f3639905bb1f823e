package com.galvotor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Network state and HTTP helpers.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The platform's default TLS socket factory. */
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        try {
            // Null when the default context cannot be made; callers must handle null.
            return SSLContext.getDefault().getSocketFactory();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * Follows HTTP redirects from url and returns the address finally reached, or url itself when
     * it does not redirect or cannot be reached. Must run off the main thread.
     */
    public static String getRedirectUrl(String url) {
        String current = url;
        try {
            // At most 10 hops, so a redirect loop ends with the last address reached.
            for (int hops = 0; hops < 10; hops++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                // Redirects are followed by hand so that each Location header can be read.
                connection.setInstanceFollowRedirects(false);
                // HEAD fetches only the headers, not the bodies of the pages.
                connection.setRequestMethod("HEAD");
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();

                // Any code outside 3xx, or a 3xx without Location, ends the chain at current.
                if (code < 300 || code >= 400 || location == null) {
                    break;
                }
                current = new URL(new URL(current), location).toString();
            }
        } catch (Exception e) {
            // On failure the last address reached is returned; that is url itself when the first
            // request fails.
            Log.e(TAG, e.toString(), e);
        }
        return current;
    }
}
