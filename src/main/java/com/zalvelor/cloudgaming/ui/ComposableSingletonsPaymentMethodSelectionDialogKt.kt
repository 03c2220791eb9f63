package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable

/**
 * 与 [PaymentMethodSelectionDialog] 配套的预览封装。
 */
internal object ComposableSingletonsPaymentMethodSelectionDialogKt {
    /**
     * Callbacks are no-ops in preview; payMoneyCents 3000 means 30.00 in whole currency units.
     */
    val lambda2007487481: @Composable () -> Unit = {
        val previewPendingPayment = PendingPaymentState(
            title = "礼包名称",
            payChannel = 1,
            payMoneyCents = 3000,
            priceTagIndex = 1
        )

        PaymentMethodSelectionDialog(
            pendingPayment = previewPendingPayment,
            onDismiss = {},
            onSelectPayment = {}
        )
    }
}
