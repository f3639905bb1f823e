/*
 * Adds headers to every outgoing request from a config read at request time. These are the auth
 * token unless it is null or anonymous, the membership when set, the default locale's language,
 * the user agent, and a versioned JSON Accept header. setConfig swaps the config for subsequent
 * requests.
 */
package com.galvotor.api;

import com.galvotor.api.config.ApiConfig;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GalvotorInterceptor implements Interceptor {

    private ApiConfig mConfig;


    public GalvotorInterceptor(ApiConfig config) {
        mConfig = config;
    }

    public void setConfig(ApiConfig config) {
        mConfig = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();

        Request.Builder builder = req.newBuilder();

        if (mConfig.getToken() != null && !mConfig.getToken().equals("anonymous")) {
            builder = builder.addHeader("X-Galvotor-Auth-Token", mConfig.getToken());
        }

        if (mConfig.getMembership() != null) {
            builder = builder.addHeader("X-Galvotor-Membership", mConfig.getMembership());
        }

        // addHeader appends rather than replaces, so a request that already sets one of these
        // headers sends both values.
        builder = builder.addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .addHeader("User-Agent", mConfig.getUserAgent())
                .addHeader("Accept", "application/json;version=8");

        Request mr = builder.build();
        return chain.proceed(mr);
    }
}
