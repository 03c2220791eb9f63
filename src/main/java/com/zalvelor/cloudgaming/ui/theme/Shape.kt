/*
 * Defines the rounded-corner shape scale that CloudGamingTheme hands to MaterialTheme.
 */
package com.zalvelor.cloudgaming.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Corner radii rise from 2 dp to 28 dp by size step.
 */
val CloudGamingShapes = Shapes(
    extraSmall = RoundedCornerShape(2.dp),
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(28.dp)
)
