/*
 * Mutable ApiConfig that holds the connection settings: endpoint, auth token, membership, user
 * agent, SSL socket factory and HTTP log level. Each getter returns exactly what its matching
 * setter last stored, so every value stays null until it is set; nothing here validates or
 * defaults a value.
 */
package com.galvotor.api.config;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiConfigImpl implements ApiConfig {
    private String mEndpoint;
    private String mToken;
    private String mMembership;
    private String mUserAgent;
    private SSLSocketFactory sslSocketFactory;
    /**
     * Level enum from OkHttp's logging interceptor; it stays null unless setLogLevel is called.
     */
    private HttpLoggingInterceptor.Level mLogLevel;

    @Override
    public String getEndpoint() {
        return mEndpoint;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    /**
     * Replaces any factory stored before, and passing null clears it.
     */
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public String getMembership() {
        return mMembership;
    }

    public void setMembership(String membership) {
        mMembership = membership;
    }

    @Override
    public HttpLoggingInterceptor.Level getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        this.mLogLevel =logLevel;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserAgent(String ua) {
        this.mUserAgent = ua;
    }

    public void setEndpoint(String endpoint) {
        this.mEndpoint = endpoint;
    }

}
