/*
 * Maps channel name strings to constants, and each constant also records whether virtual controls
 * are needed. create does the lookup from name to constant.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

public enum SdkChannelEnum {

    NULL("null"),
    MAIN("Main"),
    Mi("Mi",false),
    HUAN_TA("Hotta"),
    COA("CoA"),
    KWAI("Kwai"),
    Netease_ds("Netease_ds"),
    TapTap("TapTap");

    public final  String name;
    public final Boolean needVirutalControl;

    SdkChannelEnum(String name, boolean needVirutalControl) {
        this.name = name;
        this.needVirutalControl = needVirutalControl;
    }

    SdkChannelEnum(String name) {
        this.name = name;
        // Constants built with one argument default to needing virtual controls, and only Mi
        // passes false.
        this.needVirutalControl = true;
    }

    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", needVirutalControl=" + needVirutalControl +
                '}';
    }

    /**
     * The match on name is exact and case-sensitive, so "mi" gives NULL while "Mi" gives Mi. An
     * unknown or null name yields the NULL constant rather than null.
     */
    public static SdkChannelEnum create(String channelName){
        for (SdkChannelEnum channel : SdkChannelEnum.values()) {
            if(TextUtils.equals(channel.name,channelName)){
                return channel;
            }
        }
        return SdkChannelEnum.NULL;
    }


}
