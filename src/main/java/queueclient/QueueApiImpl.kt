/*
 * Sends the two queue requests, query and cancel, as JSON POSTs on the short-timeout client. Both
 * build the same body: a token, channel and requestId string is AES-encrypted into "auth", and the
 * MD5 of that ciphertext goes into "verify". They differ only in URL path and callback wrapper.
 * Results arrive asynchronously through QueryCallback or CancelCallback.
 */
package queueclient

import com.obrevo.http.HttpRequestFactory
import com.obrevo.utils.WLCGSignUtils
import app.config.ResponseParser
import app.config.ResultForwarder
import queueapi.QueueApi

class QueueApiImpl : QueueApi {

    /**
     *
     *  /sdk_api/queue/search_queue_info
     */
    override fun query(
        hostUrl: String,
        token: String,
        channel: String,
        requestId: String,
        callback: ResponseParser?
    ) {
        val body: HashMap<String, String> = HashMap()
        // Stays empty, so no extra headers are sent.
        val headerMap = HashMap<String, String>()
        val aesContent = StringBuilder().append("token=")
            .append(token)
            .append("&channel=")
            .append(channel)
            .append("&requestId=")
            .append(requestId)
            .toString()
        // If encryption throws, the exception is printed and the request still goes out with an
        // empty auth.
        var auth = ""
        try {
            auth = WLCGSignUtils.encryptByAES(aesContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        body.put("auth", auth)
        body.put("verify", WLCGSignUtils.md5EncodeContent(auth))
        // The path is appended directly, so a trailing slash in hostUrl would produce a double
        // slash.
        HttpRequestFactory.getShortTimeoutHttpRequest().postJsonWithHeaders(
            (hostUrl + "/sdk_api/queue/search_queue_info"),
            body, headerMap, QueryCallback(callback, this)
        )
    }

    override fun cancel(
        hostUrl: String,
        token: String,
        channel: String,
        requestId: String,
        callback: ResultForwarder?
    ) {
        val body: HashMap<String, String> = HashMap()
        val headerMap = HashMap<String, String>()
        val aesContent = StringBuilder().append("token=")
            .append(token)
            .append("&channel=")
            .append(channel)
            .append("&requestId=")
            .append(requestId)
            .toString()
        var auth = ""
        try {
            auth = WLCGSignUtils.encryptByAES(aesContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        body.put("auth", auth)
        body.put("verify", WLCGSignUtils.md5EncodeContent(auth))
        // Same body as query; only the path and the CancelCallback wrapper differ.
        HttpRequestFactory.getShortTimeoutHttpRequest().postJsonWithHeaders(
            (hostUrl + "/sdk_api/queue/cancel"),
            body, headerMap, CancelCallback(callback, this)
        )
    }
}
