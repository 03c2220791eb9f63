/*
 * Receives a broadcast type and its string value from the receiver service.
 */
package com.obrevo.bussiness.config.listener;

import com.eldanex.bridge.entity.BroadcastCallbackEnum;

public interface BroadcastCallback {
    void callback(BroadcastCallbackEnum type, String value);
}
