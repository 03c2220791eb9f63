package com.zalvelor.cloudgaming.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLinkStyles

/**
 * Getter functions for the theme values, as PhoneLoginDialog calls them. A file of their own, since
 * each would clash on the JVM with the property of the same name.
 */
fun getBackgroundWhite(): Color = BackgroundWhite
fun getBackgroundGray(): Color = BackgroundGray
fun getTitleGray(): Color = TitleGray
fun getButtonGray(): Color = ButtonGray
fun getButtonRed(): Color = ButtonRed
fun getBodyGray(): Color = BodyGray
fun getBodyOrange(): Color = BodyOrange
fun getLabelWhite(): Color = LabelWhite
fun getLinkStyles(): TextLinkStyles = linkStyles
