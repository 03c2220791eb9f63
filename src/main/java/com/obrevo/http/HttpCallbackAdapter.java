/*
 * Bridges an OkHttp Callback to a BaseHttpRequest, handing each failure to its callbackError and
 * each response to its callbackSuccess, together with the stored HttpCallBack, so the request
 * object decides how results reach the caller.
 */
package com.obrevo.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class HttpCallbackAdapter implements Callback {
    public final BaseHttpRequest httpRequest;
    public final HttpCallBack callBack;
    public final Call call;

    public HttpCallbackAdapter(BaseHttpRequest httpRequest, HttpCallBack httpCallback, Call call) {
        this.httpRequest = httpRequest;
        this.callBack = httpCallback;
        this.call = call;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        httpRequest.callbackError(call, callBack, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        httpRequest.callbackSuccess(this.call, callBack, response);
    }
}
