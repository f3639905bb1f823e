// Stand-in for the Jalnoza SDK's connection to a Capture API address (the SDK is not served by
// Maven Central): holds the full URL of the call.
package com.jalnoza.android.utils;

public class ApiConnection {
    protected final String url;

    public ApiConnection(String url) {
        this.url = url;
    }
}
