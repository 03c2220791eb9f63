/*
 * A service contract that fetches the device decode white list for a tenant key and hands it to a
 * listener.
 */
package com.obrevo.bussiness.config.service;

import android.content.Context;

import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;

public interface WLCGPingConfigProtocol {
    void requestDeviceDecodeWhiteList(Context context, String tenantKey, DeviceDecodeWhiteListListener listener);
}
