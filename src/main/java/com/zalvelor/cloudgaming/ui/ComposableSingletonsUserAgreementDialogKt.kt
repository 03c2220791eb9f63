package com.zalvelor.cloudgaming.ui

import androidx.compose.runtime.Composable

// Shared composable lambdas used by UserAgreementDialog.
object ComposableSingletonsUserAgreementDialogKt {

    // Preview content: the dialog with no-op callbacks.
    internal val `lambda$_1695174197`: @Composable () -> Unit = {
        UserAgreementDialog({}, {})
    }
}
