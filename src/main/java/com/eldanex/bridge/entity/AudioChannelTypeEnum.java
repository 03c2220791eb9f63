package com.eldanex.bridge.entity;

/** Audio channel of WLCGGame#setAudioChannelType. */
public enum AudioChannelTypeEnum {
}
