/*
 * Fetches a per-tenant device decode white list over HTTP and passes it to a
 * DeviceDecodeWhiteListListener. Each successful response is cached in the "wl_hotfix_sdk" storage
 * under "device_decode_white_list". requestDeviceDecodeWhiteList first replays any cached list to
 * the listener. It then builds a primary and a backup URL from an MD5 of the tenant key and
 * requests the primary. On failure, request retries against the backup URL while the retry helper
 * allows it. So the listener can be called twice per request: once with the cached copy and once
 * with the fresh response.
 */
package com.obrevo.bussiness.config.service.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol;
import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;

import java.util.List;

import okhttp3.Call;

public class WLCGPingConfigImpl implements WLCGPingConfigProtocol {
    private final String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PingConfig");

    /**
     * Both URLs are rebuilt on each requestDeviceDecodeWhiteList call. The backup is read later by
     * the failure callback.
     */
    private String sdkWitheUrl;
    private String sdkWitheUrlBack;
    private WLCGTryAgainUtils mWLCGTryAgainUtils;
    private DeviceDecodeWhiteListListener mWhiteListListener;

    private String getSdkWitheUrl(String baseUrl, String tenantKey) {
        // Base B and key K give B/sdkwhite/K.html?ts=<current millis>, so every built URL differs
        // from the last.
        String url = baseUrl + "/sdkwhite/" + tenantKey + ".html";
        url = url + "?ts=" + System.currentTimeMillis();
        return url;
    }

    /**
     * Same shape as the primary URL. The timestamp is fixed when the URL is built, so every retry
     * reuses it.
     */
    private String getSdkWitheUrlBack(String baseUrlBack, String tenantKey) {
        String url = baseUrlBack + "/sdkwhite/" + tenantKey + ".html";
        url = url + "?ts=" + System.currentTimeMillis();
        return url;
    }

    private void request(Context context, String url) {
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().
                get(url, new ResponseSuccessFulCallback() {
                    @Override
                    public void onCallbackSuccess(@NonNull Call call, @Nullable String response) {
                        WLLog.d(TAG, "requestDeviceDecodeWhiteList end!");
                        // The listener gets the response before it is stored; per the annotation,
                        // the response may be null.
                        mWhiteListListener.onSuccess(response);

                        StorageProtol storageProtocol = WLStorageFactory.getInstance().getStorageProtocol(context, "wl_hotfix_sdk");
                        if (storageProtocol != null) {
                            storageProtocol.save("device_decode_white_list", response);
                        } else {
                            WLLog.w(TAG, "WLCGStoreProtocol is null,do not save this white list");
                        }
                    }

                    @Override
                    public void onFail(int code, @Nullable String message) {
                        // WLCGTryAgainUtils decides whether another attempt remains. It is created
                        // with 1 for each top-level request.
                        if (mWLCGTryAgainUtils.canTryAgain()) {
                            WLLog.d(TAG, "will retry");
                            mWLCGTryAgainUtils.doTryAgain();
                            // Each retry goes to the backup URL, even when the failing call was
                            // already the backup.
                            request(context, sdkWitheUrlBack);
                        } else {
                            WLLog.e(TAG, "requestDeviceDecodeWhiteList fail code=" + code
                                            + " msg=" + message);
                        }
                    }
                });
    }

    @Override
    public void requestDeviceDecodeWhiteList(Context context, String tenantKey, DeviceDecodeWhiteListListener listener) {
        WLLog.d(TAG, "start requestDeviceDecodeWhiteList!");
        if (context == null) {
            WLLog.e(TAG, "Application is null!!");
            return;
        }

        if (TextUtils.isEmpty(tenantKey)) {
            WLLog.e(TAG, "tenantKey is empty!!");
            return;
        }

        if (listener == null) {
            WLLog.e(TAG, "DeviceDecodeWhiteListListener is null!!");
            return;
        }

        mWhiteListListener = listener;
        // A new helper on each call resets the retry count, so a fresh request is not limited by
        // earlier failures.
        mWLCGTryAgainUtils = new WLCGTryAgainUtils("WLCGPingConfig", 1);

        StorageProtol storageProtocol = WLStorageFactory.getInstance().getStorageProtocol(context, "wl_hotfix_sdk");
        if (storageProtocol != null) {
            String historyWhiteList = storageProtocol.getString("device_decode_white_list");
            // A missing or empty cached list skips the replay, and the network request still runs.
            if (!TextUtils.isEmpty(historyWhiteList)) {
                mWhiteListListener.onSuccess(historyWhiteList);
                WLLog.w(TAG, "get cached device decode white list success");
            }
        } else {
            WLLog.w(TAG, "WLCGStoreProtocol is null");
        }

        // The key gets an "Android" suffix before hashing, so key "abc" hashes "abcAndroid" and
        // the digest becomes the file name.
        String appKey = tenantKey + "Android";
        String tenantKeyMD5 = WLCGSignUtils.md5FromContent(appKey);
        // Element 0 becomes the primary base and element 1 the backup, so the list must hold at
        // least two entries.
        List<String> list = WLCGConfigUtils.randomUrl(WLCGSDKUrlConstant.PING_URL,
                WLCGSDKUrlConstant.PING_URL_BACKUP);
        sdkWitheUrl = getSdkWitheUrl(list.get(0), tenantKeyMD5);
        sdkWitheUrlBack = getSdkWitheUrlBack(list.get(1), tenantKeyMD5);

        request(context, sdkWitheUrl);
    }
}
