/*
 * Holds what one plugin part needs: the context, its part key, the manager and installer, and the
 * installed APK once it is known. extractSo copies native libraries into that APK's library path,
 * so installedApk must be set first. timer gathers timing splits under partKey, and onLoaded
 * writes them to the log.
 */
package app.plugin.load

import android.content.Context
import android.os.Build
import android.util.TimingLogger
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import com.well_link.shadow.core.common.InstalledApk
import com.well_link.shadow.core.manager.PluginInstaller
import com.well_link.shadow.core.manager.PluginManager
import java.io.File
import java.util.zip.ZipFile

/**
 * One plugin part: what installs it, what loads it, and where it was installed.
 */
class Plugin(
    val context: Context,
    val partKey: String,
    val manager: PluginManager,
    val installer: PluginInstaller
) {
    @Volatile
    var installedApk: InstalledApk? = null
    val timer = TimingLogger(TAG, partKey)

    /** 把 apk 中本机 ABI 的 so 解压到安装目录的 lib 下 */
    fun extractSo(apk: File, partKey: String) {
        val libDir = File(installedApk!!.libraryPath)
        ZipFile(apk).use { zip ->
            val libs = zip.entries().toList().filter { it.name.startsWith("lib/") && it.name.endsWith(".so") }
            // Takes the first ABI in the device's preference order that has any library in the
            // APK. For example, SUPPORTED_ABIS [arm64-v8a, armeabi-v7a] with only lib/armeabi-v7a/
            // entries picks armeabi-v7a. With no match it returns before creating any directory.
            val abi = Build.SUPPORTED_ABIS.firstOrNull { abi -> libs.any { it.name.startsWith("lib/$abi/") } } ?: return
            libDir.mkdirs()
            // Each file is written under its base name, so the ABI folder is dropped and an
            // existing file of the same name is overwritten.
            for (entry in libs.filter { it.name.startsWith("lib/$abi/") }) {
                zip.getInputStream(entry).use { input ->
                    File(libDir, entry.name.substringAfterLast('/')).outputStream().use { input.copyTo(it) }
                }
            }
            WLLog.d(TAG, "$partKey extractSo $abi")
        }
    }

    fun onLoaded() {
        timer.dumpToLog()
    }

    companion object {
        @JvmField
        val TAG = WLCGTAGUtils.buildPluginLogTAG("PluginLoad")

        /** 宿主与插件共用的包：插件从宿主加载这些类 */
        @JvmField
        val HOST_WHITE_LIST: Array<String>? = arrayOf("com.eldanex.bridge", "com.obrevo.solid")
    }
}
