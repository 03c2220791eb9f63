/*
 * Two shared BaseHttpRequest instances, each keeping its own client: one with 5-second and one
 * with 10-second connect, read and write timeouts.
 */
package com.obrevo.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The SDK's shared HTTP clients, by timeout.
 */
object HttpRequestFactory {
    /**
     * Kotlin's lazy is synchronized by default, so each instance is built once, on first request.
     */
    private val shortTimeoutRequest by lazy { TimeoutRequest("ShortHttpRequest", 5) }
    private val defaultTimeoutRequest by lazy { TimeoutRequest("DefaultHttpRequest", 10) }

    fun getShortTimeoutHttpRequest(): BaseHttpRequest = shortTimeoutRequest

    fun getDefaultTimeoutHttpRequest(): BaseHttpRequest = defaultTimeoutRequest

    private class TimeoutRequest(val tag: String, val seconds: Long) : BaseHttpRequest() {
        override fun createOkHttpClient(): OkHttpClient = createOkHttpBuilder(tag)
            .connectTimeout(seconds, TimeUnit.SECONDS).readTimeout(seconds, TimeUnit.SECONDS)
            .writeTimeout(seconds, TimeUnit.SECONDS).build()
    }
}
