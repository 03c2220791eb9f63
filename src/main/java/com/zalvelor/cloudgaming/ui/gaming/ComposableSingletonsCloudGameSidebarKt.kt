/*
 * Holds shared composable lambdas for the cloud game sidebar. One draws a copy icon 24 design
 * pixels in size in faded white. The other fills the config buttons with sample data and shows the
 * sidebar opened, with callbacks that do nothing.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.model.PositionData
import com.zalvelor.cloudgaming.ui.theme.bodyWhite
import com.zalvelor.cloudgaming.utils.designPxToDp

internal object ComposableSingletonsCloudGameSidebarKt {
    /**
     * The tint keeps bodyWhite's colour with alpha 0.8, and the null contentDescription gives
     * accessibility services no label.
     */
    val `lambda$2079971150`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.common_icon_copy),
            contentDescription = null,
            modifier = Modifier.size(designPxToDp(24)),
            tint = bodyWhite.copy(alpha = 0.8f),
        )
    }

    val `lambda$730283450`: @Composable () -> Unit = {
        // Only the name and icon are set; every other field keeps its default
        val positionData = PositionData(
            name = "test",
            image = "https://cdn.example/website/2026/04/16/b4b4c80c99e799bb54bc102262e0aff4.png",
        )
        SingletonData.updateConfigButtons(listOf(positionData, positionData, positionData))
        val onDismiss: () -> Unit = remember {
            {
            }
        }
        val onExitGame: () -> Unit = remember {
            {
            }
        }
        val onNetworkEnabledChange: (Boolean) -> Unit = remember {
            { _: Boolean ->
            }
        }
        CloudGameSidebar(
            visible = true,
            onDismiss = onDismiss,
            onExitGame = onExitGame,
            onOpenDuration = onDismiss,
            networkEnabled = true,
            onNetworkEnabledChange = onNetworkEnabledChange,
        )
    }
}
