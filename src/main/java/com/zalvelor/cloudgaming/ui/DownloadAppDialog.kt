/*
 * Shows an update prompt through HtmlContentDialog, where the given HTML is served by a suspend
 * provider, confirming opens the APK link with openUrl, and dismissing just calls back.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.openUrl

@Composable
fun DownloadAppDialog(onDismiss: () -> Unit, apkUrl: String, htmlContent: String) {
    val getContent: suspend () -> String = {
        htmlContent
    }

    val onConfirm = {
        openUrl(apkUrl)
    }

    HtmlContentDialog(
        title = "检测到新版本",
        htmlContentProvider = remember(htmlContent) { getContent },
        confirmLabel = "立即更新",
        onConfirm = remember(apkUrl) { onConfirm },
        dismissLabel = "暂不更新",
        onDismiss = onDismiss,
    )

}

@OppoA58LandscapePreview
@Composable
fun DownloadAppDialogPreview() {
    PreviewWithoutStatusBar {
        DownloadAppDialog(onDismiss = {}, "https://www.baidu.com", "<p>新版本更新内容</p>")
    }
}
