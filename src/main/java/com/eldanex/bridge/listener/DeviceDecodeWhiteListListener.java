package com.eldanex.bridge.listener;

/** Receives the device decode white list; the value may be null. */
public interface DeviceDecodeWhiteListListener {
    void onSuccess(String whiteList);
}
