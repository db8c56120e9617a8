package com.alvezo.yq.birth.util;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends every request through one shared client. When the system property birth.api.host is set
 * (for example http://127.0.0.1:8080), requests go to that scheme, host and port instead, with the
 * URL's own path and query.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Starts an asynchronous GET; callback is called on OkHttp's own thread.
     */
    public static void get(String url, Callback callback) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String host = System.getProperty("birth.api.host");
        if (host != null) {
            HttpUrl target = HttpUrl.get(host);
            httpUrl = httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(callback);
    }
}
