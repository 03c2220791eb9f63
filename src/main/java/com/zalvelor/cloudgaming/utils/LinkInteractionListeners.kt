package com.zalvelor.cloudgaming.utils

import androidx.compose.ui.text.LinkInteractionListener

/**
 * The listener of UrlUtils.kt as a function; its own file, since it would clash on the JVM with
 * the property's getter.
 */
fun getLinkInteractionListener(): LinkInteractionListener = linkInteractionListener
