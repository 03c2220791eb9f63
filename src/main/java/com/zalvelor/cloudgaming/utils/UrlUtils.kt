/*
 * Opens link URLs from Compose text in an external app via an ACTION_VIEW intent started from the
 * application context.
 */
package com.zalvelor.cloudgaming.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import com.zalvelor.cloudgaming.CloudGamingApplication

val linkInteractionListener =
    LinkInteractionListener { link ->
        (link as? LinkAnnotation.Url)?.url?.let { openUrl(it) }
    }

private val context: Context
    get() = CloudGamingApplication.instance.applicationContext

fun openUrl(url: String) {
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        // NEW_TASK is needed because the application context is not an Activity. If no app can
        // handle the URI, startActivity throws ActivityNotFoundException.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(this)
    }
}
