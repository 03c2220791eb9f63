/*
 * Stand-in for the servers the app talks to (its backend and the SDK vendor's hosts): one JDK HTTP
 * server on 127.0.0.1 at a port chosen at start. Each stand-in part registers its paths with [handle];
 * [StandIns] starts it and points the app at it through ServerSetting.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInServer {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Serves every request whose path starts with [path]; an exception answers 500. */
    fun handle(path: String, handler: (Exchange) -> Unit) {
        server.createContext(path) { ex ->
            try {
                handler(Exchange(ex))
            } catch (e: Exception) {
                e.printStackTrace()
                Exchange(ex).send(500, "text/plain", (e.toString()).toByteArray())
            } finally {
                ex.close()
            }
        }
    }

    fun start() = server.start()
    fun stop() = server.stop(0)
}

/** One request: its path, query, headers and body, and the ways to answer it. */
class Exchange(val raw: HttpExchange) {
    val method: String = raw.requestMethod
    val path: String = raw.requestURI.path
    val body: String by lazy { raw.requestBody.readBytes().toString(Charsets.UTF_8) }
    val query: Map<String, String> by lazy { form(raw.requestURI.rawQuery) }

    fun header(name: String): String? = raw.requestHeaders.getFirst(name)
    /** The body read as a JSON object (empty when it is not one). */
    fun json(): JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: JsonObject()
    /** The body read as an HTML form. */
    fun form(): Map<String, String> = form(body)

    fun send(status: Int, contentType: String, bytes: ByteArray) {
        raw.responseHeaders.set("Content-Type", contentType)
        raw.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) raw.responseBody.use { it.write(bytes) }
    }

    fun sendJson(value: Any, status: Int = 200) =
        send(status, "application/json; charset=utf-8", GSON.toJson(value).toByteArray())

    companion object {
        val GSON: Gson = Gson()
        fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
    }
}
