/*
 * Text styles for four Material typography roles plus a link span style; CloudGamingTheme installs
 * Typography, while linkStyles is a separate value colored with BodyLink.
 */
package com.zalvelor.cloudgaming.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Roles not set here keep Material 3 defaults; all four set black text, so it stays black under a
 * dark scheme unless a caller passes its own color.
 */
val Typography = Typography(
    titleMedium = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.sp,
        lineHeight = 26.sp
    ),

    bodyMedium = TextStyle(
        color = Color.Black,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.25.sp,
        lineHeight = 14.sp
    ),

    labelMedium = TextStyle(
        color = Color.Black,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    ),

    titleSmall = TextStyle(
        color = Color.Black,
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.sp,
        lineHeight = 26.sp
    ),
)

// TextLinkStyles for text links
val linkStyles = TextLinkStyles(
    style = SpanStyle(
        color = BodyLink
    )
)
