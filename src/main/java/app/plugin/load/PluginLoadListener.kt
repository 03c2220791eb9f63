/*
 * Reports that a plugin load started, then its failure or its loaded game, with timing.
 */
package app.plugin.load

import android.util.TimingLogger
import com.eldanex.bridge.WLCGGame

interface PluginLoadListener {
    fun onStart()

    fun onError(partKey: String, e: Exception, timer: TimingLogger)

    fun onSuccess(partKey: String, loaded: WLCGGame?, timer: TimingLogger)
}
