/*
 * Starts the stand-in servers (see StandInServer) on 127.0.0.1 and points the app at them by
 * setting ServerSetting's property. Used by the tests and by the start command.
 */
package standin

import com.obrevo.utils.ServerSetting

object StandIns {
    @Volatile private var running: StandInServer? = null

    /** Starts the stand-ins once per process and returns their base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        running?.let { return it.url }
        val server = StandInServer()
        // each stand-in part registers its paths here
        BackendStandIn.register(server)
        VendorHostStandIn.register(server)
        QueueStandIn.register(server)
        server.start()
        running = server
        System.setProperty(ServerSetting.PROPERTY, server.url)
        return server.url
    }
}
