/*
 * Loads one plugin when run, reporting to the listener through onStart and then onSuccess or
 * onError, and marking each stage on plugin.timer. It installs the APK, then looks up the part key
 * in the manager's partManager under partManagerHelpLock. A part already present is reported as a
 * success without loading. Otherwise it builds an InstalledApk carrying a marshalled parcel,
 * extracts native libraries, waits for the load and calls the plugin application's create.
 */
package app.plugin.load

import android.os.Parcel
import com.obrevo.utils.log.WLLog
import com.well_link.shadow.core.common.InstalledApk
import java.io.File
import java.util.concurrent.TimeUnit

class PluginLoadTask(
        @JvmField val plugin: Plugin,
        @JvmField val mListener: PluginLoadListener
) : Runnable {

    override fun run() {
        WLLog.d(Plugin.TAG, plugin.partKey + " loadPlugin")
        mListener.onStart()
        try {
            // The install result is stored on the plugin, and any exception here ends the run
            // after onError.
            plugin.installedApk = plugin.installer.installApk(plugin.context.applicationContext)
            plugin.timer.addSplit("preparePlugin")
        } catch (e: Exception) {
            mListener.onError(plugin.partKey, e, plugin.timer)
            return
        }

        if (plugin.installedApk == null) {
            mListener.onError(plugin.partKey, NullPointerException("mInstalledApk[${plugin.partKey}] is null "), plugin.timer)
            return
        }

        val pluginManager = plugin.manager

        val partManagerHelpLock = pluginManager.partManagerHelpLock
        partManagerHelpLock.lock()
        // The lock covers only this lookup, and the finally releases it even if the lookup throws.
        val loaded = try {
            pluginManager.partManager[plugin.partKey]
        } finally {
            partManagerHelpLock.unlock()
        }

        if (loaded != null) {
            // 已经加载过了，直接回调成功
            WLLog.d(Plugin.TAG, plugin.partKey + " completeLoad")
            plugin.timer.addSplit("completeLoad")
            mListener.onSuccess(plugin.partKey, loaded, plugin.timer)
            return
        }

        plugin.timer.addSplit("startLoad")
        val parcel = Parcel.obtain()
        // The write order fixes the byte layout: a null string, the part key, a null array, then
        // the host white list. A reader must read them back in this order.
        parcel.writeString(null)
        parcel.writeString(plugin.partKey)
        parcel.writeStringArray(null)
        parcel.writeStringArray(Plugin.HOST_WHITE_LIST)
        // This cannot be null here because of the check above.
        val fixedInstalledApk = plugin.installedApk!!
        // This copy keeps the three paths of the installed APK and adds the parcel bytes as its
        // last argument.
        val installedApk = InstalledApk(fixedInstalledApk.apkFilePath, fixedInstalledApk.oDexPath,
                fixedInstalledApk.libraryPath, parcel.marshall())
        // marshall has already copied the bytes out, so the parcel can go back to the pool.
        parcel.recycle()
        plugin.timer.addSplit("prepareInstalledApk")
        // An exception from extraction, from the wait (a TimeoutException after 10 seconds) or
        // from application create is reported through onError.
        try {
            //提取so
            plugin.extractSo(File(fixedInstalledApk.apkFilePath), plugin.partKey)
            plugin.timer.addSplit("extractSo")
            //加载插件
            pluginManager.loadPlugin(installedApk)
                    .get(10, TimeUnit.SECONDS)
            plugin.timer.addSplit("loadSuccess")
            // create plugin application
            plugin.manager.callApplicationCreate(plugin.partKey)
            plugin.timer.addSplit("callApplicationCreate")
            val partKey = plugin.partKey
            // loaded插件
            val partManagerHelpLock = pluginManager.partManagerHelpLock
            partManagerHelpLock.lock()
            // The map is read again so the listener gets the entry registered by this load.
            val loadedNew = try {
                pluginManager.partManager[partKey]
            } finally {
                partManagerHelpLock.unlock()
            }

            mListener.onSuccess(partKey, loadedNew, plugin.timer)
            // onLoaded runs only after the listener has had onSuccess.
            plugin.onLoaded()
        } catch (e: Exception) {
            mListener.onError(plugin.partKey, e, plugin.timer)
        }
    }
}
