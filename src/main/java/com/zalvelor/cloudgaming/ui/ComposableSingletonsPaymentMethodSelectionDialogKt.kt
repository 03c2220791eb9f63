package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable

/**
 * 与 [PaymentMethodSelectionDialog] 配套的预览封装。
 */
internal object ComposableSingletonsPaymentMethodSelectionDialogKt {
    /**
     * Callbacks are no-ops in preview; price 3000 means 30.00 in whole currency units.
     */
    val lambda2007487481: @Composable () -> Unit = {
        val previewPendingPayment = PendingPaymentState(
            productName = "礼包名称",
            productId = 1,
            price = 3000,
            num = 1
        )

        PaymentMethodSelectionDialog(
            state = previewPendingPayment,
            onDismiss = {},
            onChooseMethod = {}
        )
    }
}
