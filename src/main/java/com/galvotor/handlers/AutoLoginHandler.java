/*
 * Detects a launch through an ACTION_VIEW link whose decoded URI has a non-empty jwt query
 * parameter and, when an account can be added, runs a LoginTask with that URI; otherwise calls
 * onSuccess at once. getUri derives the URI from the activity's intent and caches it for
 * isAutoLoginRequest and execute. Success, failure and cancellation of the login all end in
 * onSuccess, so a failed auto login is not reported as a failure.
 */
package com.galvotor.handlers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.asynctasks.LoginTask;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.Log;

import java.net.URLDecoder;

public class AutoLoginHandler extends BaseHandler implements LoginCallbackHandler {
    private static final String TAG         = "AutoLoginHandler";

    private LoginTask mTask;
    private Uri mUri;

    public final Uri getUri() {
        // Only a non-null result is cached, so for an intent without a view action the lookup
        // repeats on each call.
        if (mUri == null) {
            Intent intent = getActivity().getIntent();
            String action = intent.getAction();

            mUri = null;

            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_VIEW)) {
                    String originalUri = intent.getData().toString();

                    mUri = parseUrl(originalUri);
                }
            }
        }

        return mUri;
    }

    public boolean isAutoLoginRequest() {
        boolean result = false;
        Uri uri = getUri();

        if (uri != null) {
            String jwt = uri.getQueryParameter("jwt");
            if (!TextUtils.isEmpty(jwt)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Turns escaped "&amp;" back into "&" before URL-decoding, so "a?x=1&amp;jwt=t" yields a URI
     * with a jwt parameter. Returns null when decoding fails.
     */
    public static Uri parseUrl(String url) {
        Uri uri = null;

        try {
            // The whole URL is decoded before parsing, so "+" becomes a space and an encoded %26
            // becomes a real separator; a malformed escape such as %zz throws, giving null.
            String decodeUrl = URLDecoder.decode(url.replace("&amp;", "&"), "UTF-8");
            uri = Uri.parse(decodeUrl);
        } catch (Exception e) {
            Log.e("AUTO_LOGIN_HANDLER", e.toString(), e);
        }

        return uri;
    }

    @Override
    public void execute() {
        super.execute();

        if (getConfig().canAddAccount() && isAutoLoginRequest()) {
            mTask = new LoginTask(getConfig(), this, getUri());
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onAuthentication() {
        mTask = null;

        onSuccess();
    }

    @Override
    public void onAuthenticationFailed(String message) {
        mTask = null;

        onSuccess();
    }

    @Override
    public void onAuthenticationCancelled() {
        mTask = null;

        onSuccess();
    }
}
