/*
 * Runs a dedicated HandlerThread, started on construction, with a LooperHandler bound to its
 * looper. The volatile running flag is checked by the pollers before they post delayed messages.
 */
package app.config

import android.os.HandlerThread

class MessageLooper(name: String) {

    var thread: HandlerThread?
    var handler: LooperHandler?

    @Volatile
    var running = false

    init {
        thread = HandlerThread(name).apply { start() }
        handler = LooperHandler(thread!!.looper)
        running = true
    }

    /**
     * Clears running first so tasks stop re-posting, then drops queued messages and quits the
     * thread; a second call returns early once the fields are null.
     */
    fun stop() {
        running = false
        if (thread == null || handler == null) return
        handler?.removeCallbacksAndMessages(null)
        thread?.interrupt()
        thread?.quitSafely()
        thread = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

}
