/*
 * Builds an HTTPS URL by joining the capture domain from Jump with a relative path, and flags a
 * path that does not start with a slash through LogUtils.throwDebugException.
 */
package com.jalnoza.android.capture;

import com.jalnoza.android.Jump;
import com.jalnoza.android.utils.ApiConnection;
import com.jalnoza.android.utils.LogUtils;

public class CaptureApiConnection extends ApiConnection {
    CaptureApiConnection(String relativeUrl) {
        super("https://" +  Jump.getCaptureDomain() + relativeUrl);
        // The check runs after super, so the URL is built either way; without a leading slash the
        // path joins directly onto the domain.
        if (!relativeUrl.startsWith("/")) {
            LogUtils.throwDebugException(new RuntimeException("bad looking relative URL. Should start with /"));
        }
    }
}
