/*
 * Stand-in for the SDK vendor's hosts (WLCGSDKUrlConstant.PING_URL and PING_URL_BACKUP): the node
 * list and each node's ping answer (a node answers after its distance in ms), and the device decode
 * white list, a JSON object from video MIME type to the device models ("*" for all) that decode it.
 * A host named in [down] answers 503, as a host that is out of service; so do the next [failNext]
 * white-list requests, on whichever host they reach.
 */
package standin

object VendorHostStandIn {
    private val hosts = listOf("/ping", "/ping-backup")
    private val nodes = mapOf("node-bj-1" to 60L, "node-sh-1" to 5L, "node-gz-1" to 30L)
    private val whiteList = mapOf("video/hevc" to listOf("*"), "video/av01" to listOf("Pixel 8", "Pixel 8 Pro"))
    val down: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()
    val failNext = java.util.concurrent.atomic.AtomicInteger()

    fun register(server: StandInServer) = hosts.forEach { host ->
        server.handle(host) { ex ->
            val path = ex.path.removePrefix(host)
            when {
                host in down || path.startsWith("/sdkwhite/") && failNext.getAndUpdate { maxOf(it - 1, 0) } > 0 ->
                    ex.send(503, "text/plain", "host down".toByteArray())
                path == "/nodes" -> ex.sendJson(mapOf("nodes" to nodes.keys.map {
                    mapOf("nodeId" to it, "url" to server.url + host + "/node/" + it)
                }))
                path.startsWith("/node/") && nodes.containsKey(path.removePrefix("/node/")) -> {
                    Thread.sleep(nodes.getValue(path.removePrefix("/node/")))
                    ex.send(200, "text/plain", "pong".toByteArray())
                }
                path.startsWith("/sdkwhite/") && path.endsWith(".html") -> ex.sendJson(whiteList)
                else -> ex.send(404, "text/plain", ByteArray(0))
            }
        }
    }
}
