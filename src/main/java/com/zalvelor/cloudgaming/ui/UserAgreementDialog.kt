/*
 * Shows a consent prompt that must be answered before play starts. One annotated string is built
 * from plain text and two URL links, with the link targets read from string resources. It becomes
 * the body of CommonDialog, under a bold title. The confirm button forwards to onAgree and the
 * dismiss button to onDismiss, so the caller decides what agreeing or refusing does; no state is
 * kept here.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.bodyGray
import com.zalvelor.cloudgaming.ui.theme.linkStyles
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.linkInteractionListener

@Composable
fun UserAgreementDialog(
    onDismiss: () -> Unit,
    onAgree: () -> Unit
) {
    // Both link targets are resolved from resources on each composition, so they can differ per
    // resource configuration without code changes.
    val userAgreementUrl = stringResource(R.string.userAgreementURL)
    val privacyPolicyUrl = stringResource(R.string.privacyPolicyURL)

    // The string is rebuilt on every recomposition, and the order of the appends fixes where the
    // two clickable spans fall between the leading and trailing plain sentences.
    val userAgreement = buildAnnotatedString {
        append("在开始游戏前，请您仔细阅读、充分理解并同意")

        // 添加 "《用户协议》" 作为可点击的链接
        withLink(LinkAnnotation.Url(userAgreementUrl, linkStyles, linkInteractionListener)) {
            // Only text appended inside withLink carries the URL annotation; everything outside it
            // stays unclickable.
            append("《用户协议》")
        }

        // 添加 "《个人信息保护规则》" 作为可点击的链接
        withLink(LinkAnnotation.Url(privacyPolicyUrl, linkStyles, linkInteractionListener)) {
            append("《个人信息保护规则》")
        }

        append("，点击同意代表您已阅读并同意协议条款内容，及其对您的法律约束力")
    }

    CommonDialog(
        width = 1092,
        height = 600,
        content = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Spacer(modifier = Modifier.height(10.dp))
                // 标题
                Text(
                    text = "用户协议及保护政策须知",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    ),
                )

                // 内容
                Spacer(modifier = Modifier.height(5.dp))
                Box(
                    contentAlignment = Alignment.Center, // 关键，在Column中会充满宽度类似fillParentMaxWidth, 内部内容居中
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The padding sits on the Text rather than the Box, so the full-width Box
                    // still centres the padded block.
                    Text(
                        text = userAgreement,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = bodyGray,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 14.5.sp,
                            lineHeight = 20.sp
                        )
                    )
                }
            }
        },
        confirmLabel = "同意",
        onConfirm = onAgree,
        dismissLabel = "拒绝",
        onDismiss = onDismiss,
    )
}

@OppoA58LandscapePreview
@Composable
fun UserAgreementDialogPreview() {
    // The empty lambdas mean the buttons do nothing in the preview.
    PreviewWithoutStatusBar {
        UserAgreementDialog(
            onDismiss = { },
            onAgree = { },
        )
    }
}
