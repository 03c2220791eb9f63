package com.obrevo.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands a 2xx answer's body to onCallbackSuccess; any other code, or a failed call, goes to onFail.
 */
public abstract class ResponseSuccessFulCallback implements HttpCallBack {
    public abstract void onCallbackSuccess(Call call, String response);

    public abstract void onFail(int code, String message);

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            onFail(response.code(), response.message());
            return;
        }
        ResponseBody body = response.body();
        onCallbackSuccess(call, body != null ? body.string() : "");
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFail(-1, String.valueOf(e));
    }
}
