package com.obrevo.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a request sent through BaseHttpRequest.
 */
public interface HttpCallBack {
    void onResponse(Call call, Response response) throws IOException;

    void onFailure(Call call, IOException e);
}
