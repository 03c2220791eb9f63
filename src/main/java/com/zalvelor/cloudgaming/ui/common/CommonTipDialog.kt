/*
 * Shows a plain text message in a fixed-size CommonDialog, centring the text inside a Box that
 * fills the dialog's content area. The title is optional, and the confirm and dismiss labels and
 * callbacks are passed to CommonDialog unchanged.
 */
package com.zalvelor.cloudgaming.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview

/**
 * @description：通用提示弹窗
 */
@Composable
fun CommonTipDialog(
    title: String? = null,
    content: String,
    confirmLabel: String? = null,
    onConfirm: () -> Unit = {},
    dismissLabel: String? = null,
    onDismiss: () -> Unit = {},
) {
    // Width 800 and height 500 are plain integers, and their unit is whatever CommonDialog applies
    // to them.
    CommonDialog(
        width = 800,
        height = 500,
        title = title,
        content = {
            Box(modifier= Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The Box fills the content area, so Center alignment puts this text in its
                // middle, and the 5 dp padding keeps longer text off the edges.
                Text(
                    text = content,
                    modifier = Modifier.padding(5.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        },
        confirmLabel = confirmLabel,
        onConfirm = onConfirm,
        dismissLabel = dismissLabel,
        onDismiss = onDismiss
    )
}

@OppoA58LandscapePreview
@Composable
private fun Preview() {

    CloudGamingTheme {
    }
}
