package com.eldanex.bridge.entity;

/** Speed-test module of WLCGGame#getNode. */
public enum MeasureSpeedConfigEnum {
}
