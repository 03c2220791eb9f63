/*
 * Shows a dialog whose body is HTML produced by a suspend provider. HtmlContentDialog runs the
 * provider once and stores either its result or its thrown error in two remembered states.
 * CommonDialog's content slot then shows an error message, a loading message or the rendered HTML,
 * based on those states. HtmlText wraps the fragment in a fixed page through wrapHtml and loads it
 * into a WebView hosted by AndroidView. Two previews render the dialog, one with a plain text body
 * and one with a sample fragment.
 */
package com.zalvelor.cloudgaming.ui

import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.backgroundGray
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp
import kotlin.text.trimIndent

@Composable
fun HtmlContentDialog(
    title: String,
    htmlContentProvider: suspend () -> String,
    confirmLabel: String? = null,
    onConfirm: () -> Unit = {},
    dismissLabel: String? = null,
    onDismiss: (() -> Unit)? = null
) {
    // A null value means the provider has not returned yet or has failed; the error state decides
    // which.
    val content = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<Throwable?>(null) }

    // Keyed on Unit, so the provider runs once per entry into composition, and a new provider
    // lambda passed on recomposition is not called. Any Throwable from the provider lands in error
    // instead of propagating.
    LaunchedEffect(Unit) {
        error.value = null
        content.value = null
        runCatching { htmlContentProvider() }
            .onSuccess { content.value = it }
            .onFailure { error.value = it }
    }

    CommonDialog(
        title = title,
        confirmLabel = confirmLabel,
        confirmBtnWidth = 380,
        onConfirm = onConfirm,
        dismissLabel = dismissLabel,
        dismissBtnWidth = 380,
        onDismiss = onDismiss,
        content = {
            when {
                // This branch is checked first because content stays null after a failure. A null
                // message leaves just the "内容加载失败：" prefix.
                error.value != null -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "内容加载失败：${error.value?.message.orEmpty()}")
                    }
                }

                // The provider returns a non-null String, so null here means it is still running.
                content.value == null -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "内容加载中…")
                    }
                }

                else -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(designPxToDp(55))
                            .background(backgroundGray),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // orEmpty only satisfies the nullable type; this branch is reached with
                        // non-null content.
                        HtmlText(html = content.value.orEmpty())
                    }
                }
            }
        },
        width = 1280,
        height = 779
    )
}

@Composable
private fun HtmlText(
    html: String
) {
    // Keyed on html, so the wrapper page is rebuilt only when the fragment changes, not on every
    // recomposition.
    val wrappedHtml = remember(html) {
        wrapHtml(html)
    }

    // The factory builds one WebView per composition. The update block loads wrappedHtml with a
    // fixed base URL, so relative links and image paths in the fragment resolve against that
    // address.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                // Keeping the WebView transparent lets the backgroundGray of the enclosing Box
                // show through, matching the page's transparent CSS background.
                setBackgroundColor(Color.TRANSPARENT)
                settings.javaScriptEnabled = false
                settings.domStorageEnabled = true
                settings.loadsImagesAutomatically = true
                // With any WebViewClient set, clicked links load inside this WebView instead of
                // being handed to another app.
                webViewClient = object : WebViewClient() {}
            }
        },
        // 对话框关闭时销毁 WebView
        onRelease = { webView -> webView.destroy() },
        update = { webView ->
            webView.loadDataWithBaseURL(
                "https://app.example/",
                wrappedHtml,
                "text/html",
                "utf-8",
                null
            )
        }
    )

    DisposableEffect(Unit) {
        onDispose { }
    }
}

/**
 * Inserts bodyHtml as-is into a fixed page whose CSS sets 14px text, breaks long words, scales
 * images down to the page width and colors links.
 */
private fun wrapHtml(bodyHtml: String): String {
    return """
        <!doctype html>
        <html>
          <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no" />
            <style>
              html, body { margin: 0; padding: 0; background: transparent; }
              body { font-size: 14px; line-height: 1.6; word-break: break-word; }
              img { max-width: 100%; height: auto; }
              a { color: #1E88E5; }
            </style>
          </head>
          <body>
            $bodyHtml
          </body>
        </html>
    """.trimIndent()
}

/**
 * Renders CommonDialog alone, at the same size and button widths HtmlContentDialog uses, with
 * markup in the title string.
 */
@OppoA58LandscapePreview
@Composable
private fun Preview() {
    PreviewWithoutStatusBar {
        CommonDialog(
            title = "<span style=\"color:#EE4000\"><b><i>デ</i></b></span>",
            confirmLabel = "确定",
            confirmBtnWidth = 380,
            onConfirm = { },
            dismissLabel = "取消",
            dismissBtnWidth = 380,
            onDismiss = { },
            content = {
                Text(
                    text = "111",
                )
            },
            width = 1280,
            height = 779
        )
    }
}

/**
 * Renders the full dialog with a provider that returns a fixed fragment without suspending.
 */
@OppoA58LandscapePreview
@Composable
private fun Preview2() {
    PreviewWithoutStatusBar {
        HtmlContentDialog(
            title = "<span style=\"color:#EE4000\"><b><i>デ</i></b></span>",
            htmlContentProvider = {
                """
                        <div style="color:red">
                        <b>测试HTML</b>
                        阿萨德法萨芬爱的疯狂
                        </div>
                """.trimIndent()
            },
            confirmLabel = "确定",
            onConfirm = { },
            dismissLabel = "取消",
            onDismiss = { }
        )

    }
}
