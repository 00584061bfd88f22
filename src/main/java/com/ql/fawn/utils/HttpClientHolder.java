/*
 * Keeps one OkHttpClient, built at class load, so every caller shares its connection pool and
 * dispatcher.
 */
package com.ql.fawn.utils;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client that every requester shares.
 */
public class HttpClientHolder {

    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }
}
