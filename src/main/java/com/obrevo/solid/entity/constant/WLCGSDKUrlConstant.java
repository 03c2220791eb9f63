package com.obrevo.solid.entity.constant;

import com.obrevo.utils.ServerSetting;

/**
 * The SDK vendor's hosts; ServerSetting can point them at another machine.
 */
public final class WLCGSDKUrlConstant {
    /** Ping host: device decode white list. */
    public static final String PING_URL = ServerSetting.url("https://paas-sdk.vlinkcloud.cn/ping");
    public static final String PING_URL_BACKUP = ServerSetting.url("https://paas-sdk.vlinkcloud.cn/ping-backup");

    private WLCGSDKUrlConstant() {
    }
}
