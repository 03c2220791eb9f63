/*
 * A runtime-retained marker annotation with no members.
 */
package com.zalvelor.cloudgaming.ui.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class OppoA58LandscapePreview
