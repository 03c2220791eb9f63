/*
 * Mutable stream statistics; packet loss is kept as a string, not a number.
 */
package com.zalvelor.cloudgaming.data

data class StreamStatisticsDataState(
    var latency: Int = 0,
    /**
     * 丢包率
     */
    var packetLossRate: String = "0",
    var fps: Int = 0,
    var bandWidth: Double = 0.0,
)
