package com.galvotor.api.config;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * What the API client reads to build its requests: endpoint, headers, logging and TLS.
 */
public interface ApiConfig {
    String getEndpoint();

    SSLSocketFactory getSSLSocketFactory();

    String getMembership();

    HttpLoggingInterceptor.Level getLogLevel();

    String getToken();

    String getUserAgent();
}
