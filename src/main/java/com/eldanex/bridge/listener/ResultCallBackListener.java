/*
 * success receives a string result and may throw JSONException, while error receives a code and a
 * reason.
 */
package com.eldanex.bridge.listener;

import org.json.JSONException;

/**
 * 通用结果返回监听
 */

public interface ResultCallBackListener {

    public void success(String result) throws JSONException;

    public void error(int code, String reason);

}
