package com.obrevo.utils

/**
 * The one setting that points every server address (the app's backend hosts and the SDK's hosts) at
 * another machine: the system property "cloudgaming.server", e.g. "http://127.0.0.1:38080".
 * Unset, every address stays as the code gives it; set, scheme, host and port are replaced and the path kept.
 */
object ServerSetting {
    const val PROPERTY = "cloudgaming.server"

    @JvmStatic
    fun url(default: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/') ?: return default
        return server + default.replaceFirst(Regex("^[A-Za-z]+://[^/]*"), "")
    }
}
