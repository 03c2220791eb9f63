/*
 * Stand-in for the plugin framework's manager (host code, not rebuilt): loading an installed part
 * reads its part key from the apk's extras, checks the apk is there and registers the stand-in
 * player (standin.PlayerStandIn) as that part.
 */
package com.well_link.shadow.core.manager

import android.os.Parcel
import com.eldanex.bridge.WLCGGame
import com.well_link.shadow.core.common.InstalledApk
import standin.PlayerStandIn
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.locks.ReentrantLock

class PluginManager {
    val partManagerHelpLock = ReentrantLock()
    val partManager = HashMap<String, WLCGGame>()

    fun loadPlugin(installedApk: InstalledApk): Future<*> = FutureTask {
        if (!File(installedApk.apkFilePath).isFile) throw FileNotFoundException(installedApk.apkFilePath)
        val parcel = Parcel.obtain()
        val partKey = try {
            parcel.unmarshall(installedApk.parcelExtras, 0, installedApk.parcelExtras.size)
            parcel.setDataPosition(0)
            parcel.readString()
            parcel.readString()!!
        } finally {
            parcel.recycle()
        }
        partManagerHelpLock.lock()
        try {
            partManager[partKey] = PlayerStandIn()
        } finally {
            partManagerHelpLock.unlock()
        }
    }.also { it.run() }

    /** The stand-in player has no Application of its own to create. */
    fun callApplicationCreate(partKey: String) {}
}
