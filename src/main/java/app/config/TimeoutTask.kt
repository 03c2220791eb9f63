/*
 * Reports failure 6620 with a timeout message, then resets global state.
 */
package app.config

import quka.Task

class TimeoutTask : Task {
    override fun run() {
        GlobalState.callbackDelegate.callback?.onFailed(
            6620, "触发接口超时任务"
        )
        GlobalState.reset()
    }
}
