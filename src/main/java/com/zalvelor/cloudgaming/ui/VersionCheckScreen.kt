/*
 * Fetches server version info once, on first composition, and calls the success or failure
 * callback by comparing the reported app version with the fixed version 1.0.2.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.zalvelor.cloudgaming.network.repository.APIRepository

@Composable
fun VersionCheckScreen(
    onCheckSuc: () -> Unit,
    onCheckFail: () -> Unit,
) {

    LaunchedEffect(Unit) {
        val (success, message, data) = APIRepository.getVersionInfo()
        if (success) {
            val version = data?.appVersion ?: "0.0"
            // "1.0.2" maps to 10002. A server "1.1.0" gives 10100 and calls onCheckFail. A missing
            // version becomes 0 and passes.
            if (versionNameToInt(version) > versionNameToInt("1.0.2")) {
                onCheckFail()
            } else {
                onCheckSuc()
            }
        } else {
            // When the request fails, neither callback runs; only the error toast is shown.
            ToastManager.showError("云游戏版本信息获取失败："+message)
        }
    }

}

/**
 * 版本号转数字，1.0.1=10001 1.2.2=10202
 */
fun versionNameToInt(v: String):Int {
    var result = 0
    var rate = 1
    for (p in v.trim().split('.').reversed()) {
        val n = p.toInt()
        result += n * rate
        rate *= 100
    }
    return result
}
