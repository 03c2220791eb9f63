package com.obrevo.queue.api

/**
 * 队列分发结果
 */
data class WLCGGameQueueResult(
    var seatNo: Long = 0L,
    var queueSize: Long = 0L,
    var sdkMsg: String = ""
)
