/*
 * Shows the account's duration card: a fixed-height box with a stretched background image, and on
 * top of it text for card days, paid minutes and free minutes. A button at the right of the first
 * row calls onGetDuration. The composable holds no state of its own and only renders whatever
 * accountInfo it is given, so new figures appear only when the caller passes new data. A null
 * accountInfo still draws the full card, with placeholder values.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.network.model.AccountInfoData
import com.zalvelor.cloudgaming.ui.theme.BodyDarkGray
import com.zalvelor.cloudgaming.ui.theme.ButtonGray
import com.zalvelor.cloudgaming.ui.theme.LabelWhite
import com.zalvelor.cloudgaming.utils.designPxToDp

// 时长区域
@Composable
fun DurationSection(
    accountInfo: AccountInfoData?,
    onGetDuration: () -> Unit
) {
    // If accountInfo or its cardDays is null, the card shows "--" instead of a number. For
    // example, cardDays 30 renders as "酣战卡时长: 30天".
    val cardDays = accountInfo?.cardDays?.toString() ?: "--"
    // Unlike card days, both minute fields fall back to "0", so missing data reads as zero paid
    // and free time rather than as unknown.
    val paidMinutes = accountInfo?.paidMinutes?.toString() ?: "0"
    val freeMinutes = accountInfo?.freeMinutes?.toString() ?: "0"

    // The height is fixed at designPxToDp(256) and the children stack in order, so the Image drawn
    // first sits behind the Column. The Column's 58-unit top padding keeps the text below the top
    // of the background.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(designPxToDp(256))
    ) {
        // 背景图
        Image(
            painter = painterResource(id = R.drawable.home_background_duration),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = designPxToDp(28),
                    end = designPxToDp(28),
                    top = designPxToDp(58)
                ),
            verticalArrangement = Arrangement.spacedBy(designPxToDp(20))
        ) {
            // 酣战卡时长和获取时长按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Because the Row uses SpaceBetween, this text sits at the left edge and the
                // button at the right.
                Text(
                    text = "酣战卡时长: ${cardDays}天",
                    style = MaterialTheme.typography.bodyMedium,
                    color = BodyDarkGray
                )

                // The button has a fixed size of 174 by 50 design units. clickable comes after
                // background, so its press indication draws over the gray fill.
                Box(
                    modifier = Modifier
                        .width(designPxToDp(174))
                        .height(designPxToDp(50))
                        .background(
                            color = ButtonGray,
                            shape = MaterialTheme.shapes.extraSmall
                        )
                        .clickable(onClick = onGetDuration),
                    contentAlignment = Alignment.Center
                ) {
                    // copy keeps every other labelSmall attribute and only replaces the size with
                    // 10.sp.
                    Text(
                        text = "获取时长+",
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontSize = 10.sp
                        ),
                        color = LabelWhite
                    )
                }
            }

            // 付费时长
            Text(
                text = "付费时长: ${paidMinutes}分钟",
                style = MaterialTheme.typography.bodyMedium,
                color = BodyDarkGray
            )

            // 免费时长
            Text(
                text = "免费时长: ${freeMinutes}分钟",
                style = MaterialTheme.typography.bodyMedium,
                color = BodyDarkGray
            )
        }
    }
}
