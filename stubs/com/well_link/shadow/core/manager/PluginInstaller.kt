/*
 * Stand-in for the plugin framework's installer (host code, not rebuilt). The player plugin is a
 * host program, so the "apk" it installs is a zip that it writes under the app's files: a manifest
 * entry and a native library for this device's ABI, so that the loader's extraction runs on it; once a
 * patch has made a new plugin (PatchPluginServiceImpl.PATCHED_PLUGIN), that file is the one installed.
 */
package com.well_link.shadow.core.manager

import android.content.Context
import android.os.Build
import com.well_link.shadow.core.common.InstalledApk
import java.io.File
import plugin.patch.local.PatchPluginServiceImpl
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class PluginInstaller(private val partKey: String) {
    fun installApk(context: Context): InstalledApk {
        val dir = File(context.filesDir, "wlcg_plugin/$partKey")
        if (!dir.isDirectory && !dir.mkdirs()) throw IllegalStateException("cannot create $dir")
        val apk = File(dir, "$partKey.apk")
        val patched = File(context.filesDir, PatchPluginServiceImpl.PATCHED_PLUGIN)
        if (patched.isFile) patched.copyTo(apk, overwrite = true)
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
