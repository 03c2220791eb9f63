/*
 * Fixed opaque colors, each written as 0xAARRGGBB with alpha FF; BodyLink colors the text links in
 * linkStyles.
 */
package com.zalvelor.cloudgaming.ui.theme

import androidx.compose.ui.graphics.Color

val BackgroundWhite = Color(0xFFF5F5F5)
val BackgroundGray = Color(0xFFEAEAEA)
val TopBarGray = Color(0xFFCDCDCD)
val TopBarDarkGray = Color(0xFF474747)
val TitleGray = Color(0xFF2D2D2D)
val ButtonGray = Color(0xFF4B4B4B)
/**
 * Same value as BodyRed, but a separate value: changing one leaves the other as is.
 */
val ButtonRed = Color(0xFFE9003A)
val BodyGray = Color(0xFF838383)
val BodyDarkGray = Color(0xFF373737)
val BodyWhite = Color(0xFFFFFFFF)
val BodyLink = Color(0xFF44BBE6)
val BodyRed = Color(0xFFE9003A)
val BodyOrange = Color(0xFFE27343)
val LabelWhite = Color(0xFFFFFFFF)
