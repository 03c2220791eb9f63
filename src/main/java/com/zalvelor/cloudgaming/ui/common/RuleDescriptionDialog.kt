/*
 * Shows rule text in a fixed-size CommonDialog, inside an inset gray panel with a bold rule
 * heading above the body text. The caller supplies the texts and a dismiss callback, which goes
 * straight to CommonDialog. Only the body text scrolls, so the heading stays in view.
 */
package com.zalvelor.cloudgaming.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvelor.cloudgaming.ui.theme.BackgroundGray
import com.zalvelor.cloudgaming.ui.theme.BodyDarkGray
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp

@Composable
fun RuleDescriptionDialog(
    onDismiss: () -> Unit,
    title: String = "规则说明",
    ruleTitle: String,
    content: String,
) {
    // The scroll state is remembered inside the content lambda, so the scroll position survives
    // recomposition. The Box pads before painting its background, so its margins stay outside the
    // gray panel.
    CommonDialog(
        width = 1280,
        height = 779,
        title = title,
        onDismiss = onDismiss,
        content = {
            val scrollState = rememberScrollState()
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = designPxToDp(55), top = designPxToDp(36), end = designPxToDp(55), bottom = designPxToDp(63))
                    .background(BackgroundGray),
                contentAlignment = Alignment.TopStart
            ) {
                // The inner padding is set on the start, top and end only, so the text can run to
                // the panel's bottom edge.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = designPxToDp(33), top = designPxToDp(33), end = designPxToDp(33)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = ruleTitle,
                        color = BodyDarkGray.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // This Text is laid out below the heading and the 2 dp spacer, in the height
                    // the Column has left, so long content scrolls here.
                    Text(
                        text = content,
                        color = BodyDarkGray.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.verticalScroll(scrollState)
                    )
                }
            }
        }
    )
}

/**
 * The preview passes no title, so the default heading is used, and onDismiss does nothing.
 */
@OppoA58LandscapePreview
@Composable
fun RuleDescriptionDialogPreview() {
    PreviewWithoutStatusBar {
        RuleDescriptionDialog(
            ruleTitle = "活动规则",
            content = "1.本活动限时1人，存在资格的选手直接晋级\n2.限模式高级明III                                          3.负方没有返",
            onDismiss = {}
        )
    }
}
