/*
 * Shows a landscape, full-screen activity whose Compose content stacks a background image, the app
 * UI and the toast and loading overlays in one Box. The background URL starts as null, so the
 * default drawable shows until a one-time request for position "49" returns an item with an image.
 * Setting that URL state recomposes the Box and rebuilds the image request with the new address.
 * Box children are drawn in declaration order, so each later child sits on top of the ones before
 * it.
 */
package com.zalvelor.cloudgaming

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.LoadingOverlay
import com.zalvelor.cloudgaming.ui.ToastOverlay
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sensor landscape allows both landscape directions but never portrait.
        requestedOrientation  = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        fullScreen(this.window)
        setContent {
            CloudGamingTheme {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    val bgUrl = remember { mutableStateOf<String?>(null) }
                    // The Unit key runs the fetch once when this enters composition, not again on
                    // later recompositions.
                    LaunchedEffect(Unit) {
                        val (success, _, data) = APIRepository.getPosition("49")
                        // On failure, an empty list or a null image, bgUrl stays null and the
                        // default background remains.
                        if (success) bgUrl.value = data?.firstOrNull()?.image  //随便取一条就好
                    }
                    val defaultBg = painterResource(id = R.drawable.default_bg)
                    // The request is rebuilt on each recomposition; memory, disk and network
                    // caching are all enabled.
                    val imageRequest = ImageRequest.Builder(LocalContext.current)
                        .data(bgUrl.value)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED)
                        .build()
                    // The default drawable covers loading (placeholder), failure (error) and null
                    // data (fallback), so the screen never shows an empty background; Crop fills
                    // the screen while keeping the aspect ratio.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        placeholder = defaultBg,
                        error = defaultBg,
                        fallback = defaultBg,
                        contentScale = ContentScale.Crop
                    )
                    // The app UI draws over the background, and the two overlays draw above it.
                    CloudGamingApp()
                    ToastOverlay()
                    LoadingOverlay()
                }
            }
        }
    }
}
