/*
 * Hides the status bar while this composable is in composition, shows it again on disposal, and
 * renders content inside CloudGamingTheme.
 */
package com.zalvelor.cloudgaming.ui.utils

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme

@Composable
fun PreviewWithoutStatusBar(content: @Composable () -> Unit) {   
    val view = LocalView.current
    // Keyed on Unit, so hiding runs once on entry and not on every recomposition.
    DisposableEffect(Unit) {
        // Null when the view's context is not itself an Activity, in which case each controller
        // call below does nothing.
        val window = (view.context as? Activity)?.window
        val windowInsetsController = window?.let { WindowInsetsControllerCompat(it, view) }
        windowInsetsController?.hide(WindowInsetsCompat.Type.statusBars())
        windowInsetsController?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        onDispose {
            // Restore on dispose, using the same controller
            windowInsetsController?.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    CloudGamingTheme {
        content()
    }
}
