package com.galvotor.util;

import android.net.Uri;

import java.util.Map;

/**
 * Adds query parameters to content URIs. A null value, an empty string or a number equal to -1
 * (the "not set" marker the options use) adds nothing.
 */
public class UriUtils {

    public static Uri appendParameter(Uri uri, String key, Object value) {
        // A Number of -1 (Integer, Long or any other) counts as unset, as do "" and null; e.g.
        // page=-1 is dropped but page=0 is added.
        if (value == null || "".equals(value)
                || (value instanceof Number && ((Number) value).longValue() == -1L)) {
            return uri;
        }
        return uri.buildUpon().appendQueryParameter(key, String.valueOf(value)).build();
    }

    public static Uri appendParameters(Uri uri, Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Parameters are added in the map's iteration order.
                uri = appendParameter(uri, entry.getKey(), entry.getValue());
            }
        }
        return uri;
    }
}
