/*
 * Builds an API client. Each instance takes the shared HTTP client and adds a header interceptor
 * and a logging interceptor for the given config. It then creates a Retrofit service whose
 * responses are parsed by a shared Gson and wrapped by the ZCall adapter factory. getInstance
 * always builds a new instance, so each call creates its own HTTP client and service.
 */
package com.galvotor.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.utils.JsonString;
import com.galvotor.api.utils.JsonStringDeserializer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Galvotor {

    // Shared base client; each instance derives its own client from it
    public static OkHttpClient OK_CLIENT =
            new OkHttpClient.Builder()
                    .protocols(Arrays.asList(Protocol.HTTP_1_1))
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

    /**
     * Shared by all instances; JsonString values go through their own deserializer, and field
     * names are mapped by LocaleAgnosticFieldNamingStrategy.
     */
    public static Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new LocaleAgnosticFieldNamingStrategy())
            .registerTypeAdapter(JsonString.class, new JsonStringDeserializer())
            .create();

    private String mEndpoint;
    private GalvotorInterceptor mInterceptor;
    private GalvotorService mService;
    Retrofit mRetrofit;

    private Galvotor(ApiConfig config) {
        mInterceptor = new GalvotorInterceptor(config);
        mEndpoint = config.getEndpoint();

        Retrofit.Builder rbuilder = new Retrofit.Builder();

        HttpLoggingInterceptor.Level level = config.getLogLevel();
        // A config with no log level gets NONE, so nothing is logged.
        if (level == null) {
            level = HttpLoggingInterceptor.Level.NONE;
        }
        HttpLoggingInterceptor hlogger = new HttpLoggingInterceptor();
        hlogger.setLevel(level);

        // newBuilder keeps the shared client's HTTP/1.1 protocol and 15-second timeouts, while the
        // interceptors added here belong only to this instance's client. The header interceptor is
        // added before the logger, so logged requests show its headers.
        OkHttpClient.Builder clientBuilder = OK_CLIENT.newBuilder()
                .addInterceptor(mInterceptor)
                .addInterceptor(hlogger);

        // Without a socket factory in the config, the client keeps its default TLS setup.
        if (config.getSSLSocketFactory() != null) {
            clientBuilder.sslSocketFactory(config.getSSLSocketFactory());
        }

        OkHttpClient client = clientBuilder.build();

        rbuilder
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(new GalvotorCallAdapterFactory())
                .baseUrl(mEndpoint)
                .client(client);

        mRetrofit = rbuilder.build();
        mService = mRetrofit.create(GalvotorService.class);
    }

    public static Galvotor getInstance(ApiConfig config) {
        return new Galvotor(config);
    }

    public GalvotorInterceptor getInterceptor() {
        return mInterceptor;
    }

    public GalvotorService getService() {
        return mService;
    }
}
