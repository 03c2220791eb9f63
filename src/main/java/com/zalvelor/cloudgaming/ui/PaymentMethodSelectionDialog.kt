/*
 * Shows a CommonDialog with the product name and price from PendingPaymentState, followed by one
 * tappable row per payment method. Each row is bound to a fixed PayChannel and passes it to
 * onChooseMethod. The dialog keeps no visibility state of its own, so choosing a method only
 * reports the choice, and closing the dialog is left to the caller. onDismiss is handed straight
 * to CommonDialog.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.BackgroundGray
import com.zalvelor.cloudgaming.ui.theme.BodyRed
import com.zalvelor.cloudgaming.ui.theme.TitleGray
import com.zalvelor.cloudgaming.utils.PayChannel
import com.zalvelor.cloudgaming.utils.designPxToDp

/**
 * 支付方式选择弹窗：显示商品名和金额，选择支付宝或微信后把 PayChannel 交给调用方。
 */
@Composable
fun PaymentMethodSelectionDialog(
    state: PendingPaymentState,
    onDismiss: () -> Unit,
    onChooseMethod: (PayChannel) -> Unit,
) {
    // The 800 and 560 are plain ints passed to CommonDialog, while the content below sizes itself
    // through designPxToDp.
    CommonDialog(
        width = 800,
        height = 560,
        title = "选择支付方式",
        onDismiss = onDismiss,
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(designPxToDp(24), Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(state.productName, color = TitleGray, style = MaterialTheme.typography.titleMedium)
                // A literal ¥ is put in front of priceYuan(), so the number's formatting comes
                // entirely from PendingPaymentState.
                Text("¥${state.priceYuan()}", color = BodyRed, style = MaterialTheme.typography.titleMedium)
                // Each row's lambda captures its own PayChannel constant, so the caller gets
                // ALIPAY or WECHAT without ever looking at the label text.
                PayMethodRow(R.drawable.common_icon_alipay, "支付宝") { onChooseMethod(PayChannel.ALIPAY) }
                PayMethodRow(R.drawable.common_icon_wechat, "微信支付") { onChooseMethod(PayChannel.WECHAT) }
            }
        }
    )
}

/**
 * A fixed 500 by 80 design-pixel tile. clickable is applied to the sized Row, so the whole tile
 * takes the tap, not just the icon or the text.
 */
@Composable
private fun PayMethodRow(icon: Int, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .width(designPxToDp(500))
            .height(designPxToDp(80))
            .background(BackgroundGray, MaterialTheme.shapes.extraSmall)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(designPxToDp(20), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so the Text label beside it is what accessibility
        // services read for the row.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(designPxToDp(50)))
        Text(label, color = TitleGray, style = MaterialTheme.typography.titleSmall)
    }
}
