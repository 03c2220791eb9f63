/*
 * Builds requests and sends them asynchronously on one OkHttpClient per instance. The client is
 * created on first use by the subclass's createOkHttpClient. Each call is enqueued with an
 * HttpCallbackAdapter that gets this instance, the callback and the call. callbackSuccess closes
 * the response once onResponse returns or throws, and turns an IOException from onResponse into
 * onFailure, so a callback sees either a response or a failure.
 */
package com.obrevo.http;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.obrevo.utils.log.WLLog;

/**
 * An OkHttp client of the SDK; subclasses set its timeouts. Results reach the HttpCallBack
 * through HttpCallbackAdapter.
 */
public abstract class BaseHttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    public abstract OkHttpClient createOkHttpClient();

    public OkHttpClient.Builder createOkHttpBuilder(String tag) {
        WLLog.d(tag, "createOkHttpBuilder");
        return new OkHttpClient.Builder();
    }

    /**
     * synchronized, so concurrent first requests build only one client.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = createOkHttpClient();
        }
        return client;
    }

    public void get(String url, HttpCallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    public void postJsonWithHeaders(String url, Map<String, String> body, Map<String, String> headers, HttpCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(new JSONObject(body).toString(), JSON));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value of the same name, so each header keeps one
            // value.
            builder.header(header.getKey(), header.getValue());
        }
        enqueue(builder.build(), callBack);
    }

    private void enqueue(Request request, HttpCallBack callBack) {
        Call call = client().newCall(request);
        call.enqueue(new HttpCallbackAdapter(this, callBack, call));
    }

    public void callbackSuccess(Call call, HttpCallBack callBack, Response response) {
        // try-with-resources closes the response even when onResponse throws.
        try (Response r = response) {
            callBack.onResponse(call, r);
        } catch (IOException e) {
            callBack.onFailure(call, e);
        }
    }

    public void callbackError(Call call, HttpCallBack callBack, IOException e) {
        callBack.onFailure(call, e);
    }
}
