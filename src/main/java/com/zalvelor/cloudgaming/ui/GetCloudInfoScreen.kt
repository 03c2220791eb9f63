/*
 * Runs a cloud info request when this screen enters composition and draws nothing itself. A
 * success goes to one of three callbacks by anti level, and a failure goes to onHttpFail after an
 * error toast.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.zalvelor.cloudgaming.data.SingletonData

/**
 * 获取云游戏基础信息页面
 * 
 * 功能：
 * - 检测反游戏插件是否正常工作
 * - 检查是否禁止游戏
 * - 获取游戏初始化信息
 */
@Composable
fun GetCloudInfoScreen(
    onCheckSuc: () -> Unit,
    onCheckFail: () -> Unit,
    onCannotPlay: () -> Unit,
    onHttpFail: () -> Unit
) {
    // Keyed on Unit, so the request runs again only when the screen re-enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        SingletonData.refreshCloudInfo(
            onSuccess = { data ->
                val antiLevel = data?.antiLevel ?: 0

                if (antiLevel == 0) {
                    // Null data or a missing antiLevel counts as 0 and fails the check.
                    onCheckFail()
                } else if (antiLevel == 2 && data?.forbidGame == 1) {
                    // Only level 2 with forbidGame 1 blocks play, so level 1 with forbidGame 1
                    // still reaches the success branch.
                    onCannotPlay()
                } else {
                    // 保存clientToken到全局变量
                    data?.clientToken?.let { token ->
                        SingletonData.userInfo.clientToken = token
                    }
                    // The token is written before onCheckSuc runs, and a null token keeps the
                    // previous value in userInfo.
                    onCheckSuc()
                }
            },
            onFail = { errMsg ->
                ToastManager.showError("云游戏基础信息获取失败：$errMsg", delayMillis = 200L)
                onHttpFail()
            }
        )
    }
}
