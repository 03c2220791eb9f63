package com.eldanex.bridge.entity;

/** The system broadcasts the SDK follows. */
public enum BroadcastCallbackEnum {
    AudioRingerMode
}
