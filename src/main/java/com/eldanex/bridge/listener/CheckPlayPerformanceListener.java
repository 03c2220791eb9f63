package com.eldanex.bridge.listener;

/** Result of WLCGGame#checkHevcPlayPerformance. */
public interface CheckPlayPerformanceListener {
}
