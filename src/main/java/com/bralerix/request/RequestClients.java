package com.bralerix.request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The base HTTP client whose connection pool and timeouts every API client of the app shares.
 */
public final class RequestClients {

    private static OkHttpClient baseClient;

    private RequestClients() {
    }

    public static synchronized void init() {
        if (baseClient == null) {
            baseClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    static synchronized OkHttpClient getBaseClient() {
        init();
        return baseClient;
    }
}
