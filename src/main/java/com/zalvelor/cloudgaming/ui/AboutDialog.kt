/*
 * Shows the about dialog as a fixed-size box with a stretched background, a centred title, a close
 * button at the top end and three stacked rows. The first two rows pass the user agreement and
 * privacy URLs to openUrl when tapped. The third row only shows the build's version name. The
 * close button's tap calls onDismiss.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.zalvelor.cloudgaming.BuildConfig
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.extension.noRippleClickable
import com.zalvelor.cloudgaming.ui.theme.labelWhite
import com.zalvelor.cloudgaming.ui.utils.NonDismissibleDialog
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.openUrl

/**
 * 关于我们：用户协议、个人信息保护规则、当前版本。
 */
@Composable
fun AboutDialog(onDismiss: () -> Unit) {
    // stringResource is composable and cannot run inside the click lambdas below, so both URLs are
    // read here during composition.
    val userAgreementUrl = stringResource(R.string.userAgreementURL)
    val privacyPolicyUrl = stringResource(R.string.privacyPolicyURL)
    NonDismissibleDialog {
        // The box is 1152 by 648 units through designPxToDp, and the background image is stretched
        // with FillBounds to cover all of it.
        Box(modifier = Modifier.size(designPxToDp(1152), designPxToDp(648))) {
            Image(
                painter = painterResource(R.drawable.about_dialog_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = "关于我们",
                modifier = Modifier.align(Alignment.TopCenter).padding(top = designPxToDp(40)),
                color = labelWhite,
                style = MaterialTheme.typography.titleMedium
            )
            // The offset moves the 60-unit button 20 units in from the right edge and 20 down from
            // the top.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(designPxToDp(60))
                    .offset(x = designPxToDp(-20), y = designPxToDp(20))
            ) {
                Image(painterResource(R.drawable.common_dialog_close), contentDescription = "关闭")
            }
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(designPxToDp(30))
            ) {
                AboutRow("用户协议") { openUrl(userAgreementUrl) }
                AboutRow("个人信息保护规则") { openUrl(privacyPolicyUrl) }
                // The version row gets no onClick, so it cannot be tapped.
                AboutRow("当前版本 v${BuildConfig.VERSION_NAME}")
            }
        }
    }
}

/**
 * The click modifier is added only when onClick is given. Otherwise then(Modifier) adds nothing,
 * and the row is plain text over its background.
 */
@Composable
private fun AboutRow(text: String, onClick: (() -> Unit)? = null) {
    Box(
        modifier = Modifier
            .width(designPxToDp(800))
            .height(designPxToDp(120))
            .then(onClick?.let { Modifier.noRippleClickable(it) } ?: Modifier),
        contentAlignment = Alignment.CenterStart
    ) {
        Image(
            painter = painterResource(R.drawable.about_dialog_background_row),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The text starts 40 units from the left and is centred vertically by the Box's
        // CenterStart alignment.
        Text(
            text = text,
            modifier = Modifier.padding(start = designPxToDp(40)),
            color = labelWhite,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
