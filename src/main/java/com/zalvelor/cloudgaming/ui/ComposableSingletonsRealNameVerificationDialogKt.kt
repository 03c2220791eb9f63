package com.zalvelor.cloudgaming.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zalvelor.cloudgaming.ui.theme.bodyGray

// Shared composable lambdas used by RealNameVerificationDialog.
object ComposableSingletonsRealNameVerificationDialogKt {
    // Preview content: the dialog with a no-op dismiss callback.
    internal val `lambda$1347745433`: @Composable () -> Unit = {
        RealNameVerificationDialog({})
    }

    // Placeholder for the real-name field.
    internal val `lambda$755478236`: @Composable () -> Unit = {
        Text(
            "请输入中文真实姓名",
            color = bodyGray,
            style = MaterialTheme.typography.titleSmall
        )
    }

    // Placeholder for the ID number field.
    internal val `lambda$548709715`: @Composable () -> Unit = {
        Text(
            "请输入身份证号码",
            color = bodyGray,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
