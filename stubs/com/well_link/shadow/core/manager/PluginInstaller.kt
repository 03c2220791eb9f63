/*
 * Stand-in for the plugin framework's installer (host code, not rebuilt). The player plugin is a
 * host program, so the "apk" it installs is a zip that it writes under the app's files: a manifest
 * entry and a native library for this device's ABI, so that the loader's extraction runs on it; given a
 * plugin file (the one a patch has made), it installs a copy of that file instead.
 */
package com.well_link.shadow.core.manager

import android.content.Context
import android.os.Build
import com.well_link.shadow.core.common.InstalledApk
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class PluginInstaller(private val partKey: String, private val plugin: File?) {
    fun installApk(context: Context): InstalledApk {
        val dir = File(context.filesDir, "wlcg_plugin/$partKey")
        if (!dir.isDirectory && !dir.mkdirs()) throw IllegalStateException("cannot create $dir")
        val apk = File(dir, "$partKey.apk")
        if (plugin != null) plugin.copyTo(apk, overwrite = true)
        else ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write("<manifest package=\"$partKey\"/>".toByteArray())
            zip.putNextEntry(ZipEntry("lib/${Build.SUPPORTED_ABIS[0]}/lib$partKey.so"))
            zip.write(partKey.toByteArray())
            zip.closeEntry()
        }
        return InstalledApk(apk.path, File(dir, "odex").path, File(dir, "lib").path, null)
    }
}
