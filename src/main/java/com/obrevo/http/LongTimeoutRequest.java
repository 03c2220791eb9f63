/*
 * Supplies BaseHttpRequest with an OkHttp client whose connect, read and write timeouts are each
 * 20 seconds, built from createOkHttpBuilder given the name LongHttpRequest.
 */
package com.obrevo.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class LongTimeoutRequest extends BaseHttpRequest {
    @Override
    public OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = createOkHttpBuilder("LongHttpRequest");
        int timeout = 20;
        return builder.connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS).writeTimeout(timeout, TimeUnit.SECONDS).build();
    }
}
