package app.config

import android.os.Handler
import android.os.Looper
import android.os.Message
import quka.Task

/**
 * Runs the quka.Task each message carries: 0 is the poll, 48 the timeout.
 */
class LooperHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        (msg.obj as? Task)?.run()
    }
}
