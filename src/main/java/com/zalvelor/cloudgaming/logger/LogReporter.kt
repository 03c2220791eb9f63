/*
 * Sends analytics events to the backend in the background. log starts a coroutine on the
 * application's IO scope, builds a request from user data, cloud info, build config and device
 * details, then hands it to APIRepository. Device identity is a persisted GUID plus a best-effort
 * MAC address that falls back to an empty string.
 */
package com.zalvelor.cloudgaming.logger

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.content.edit
import com.zalvelor.cloudgaming.BuildConfig
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.model.SetLogRequest
import com.zalvelor.cloudgaming.network.repository.APIRepository
import kotlinx.coroutines.launch
import java.net.NetworkInterface
import java.util.Locale
import java.util.UUID

object LogReporter {
    private const val PREFS_NAME = "app_cloud_log"
    private const val KEY_GUID = "guid"

    /**
     * Returns at once without awaiting the coroutine. The request is built inside it, so user data
     * is read when the coroutine runs, not when log is called.
     */
    fun log(event: LogEvent, attach: String = "") {
        CloudGamingApplication.instance.applicationIOScope.launch {
            APIRepository.setLog(buildRequest(event.type, attach))
        }
    }

    private fun buildRequest(type: Int, attach: String): SetLogRequest {
        val ctx = CloudGamingApplication.instance
        val userInfo = SingletonData.userInfo
        val cloudInfo = SingletonData.cloudInfo.value
        return SetLogRequest(
            account = userInfo.account,
            wdId = userInfo.wdId.toString(),
            attach = attach,
            channel = BuildConfig.CHANNEL,
            subChannel = BuildConfig.SUB_CHANNEL,
            channelAdId = cloudInfo?.channelAdId ?: 0L,
            phoneModel = Build.MODEL,
            guid = getOrCreateGuid(ctx),
            macId = tryGetMacAddress(),
            osVersion = "Android ${Build.VERSION.RELEASE}",
            type = type,
            token = userInfo.token
        )
    }

    /**
     * Tries wlan0 and then eth0 by name, and otherwise takes the first interface with a non-empty
     * hardware address. Any exception or rejected address gives an empty string.
     */
    private fun tryGetMacAddress(): String {
        runCatching {
            // 优先读取常见网络接口 mac
            val preferred = listOf("wlan0", "eth0")
            val interfaces = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            val ni = preferred.firstNotNullOfOrNull { name ->
                interfaces.firstOrNull { it.name.equals(name, ignoreCase = true) }
            } ?: interfaces.firstOrNull { nif ->
                val mac = nif.hardwareAddress
                mac != null && mac.isNotEmpty()
            }

            // Interfaces picked by name are not checked for an address, so this one may still be
            // null or empty.
            val bytes = ni?.hardwareAddress ?: return@runCatching ""
            if (bytes.isEmpty()) return@runCatching ""

            // Each byte becomes two uppercase hex digits, so six bytes give a 17-character string.
            val mac = bytes.joinToString(":") { b -> "%02X".format(b) }
            if (!isValidMac(mac)) return@runCatching ""
            // Non-local return from the function, which skips the fallback below.
            return mac
        }

        return ""
    }

    private fun isValidMac(mac: String): Boolean {
        val s = mac.trim().uppercase(Locale.ROOT)
        if (s.length != 17) return false
        if (s == "02:00:00:00:00:00") return false
        if (s == "00:00:00:00:00:00") return false

        // Reject addresses whose groups are all 00
        val parts = s.split(':')
        if (parts.all { it == "00" }) return false

        return true
    }

    /**
     * Reuses a stored, non-blank GUID. Otherwise it takes ANDROID_ID, or a random UUID if that is
     * null or blank, and saves it so later calls get the same value.
     */
    private fun getOrCreateGuid(ctx: Context): String {
        val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.getString(KEY_GUID, null)?.takeIf { it.isNotBlank() }?.let { return it }

        val androidId =
            runCatching {
                Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
            }.getOrNull()

        val guid =
            if (!androidId.isNullOrBlank()) androidId
            else UUID.randomUUID().toString()

        prefs.edit { putString(KEY_GUID, guid) }
        return guid
    }
}
