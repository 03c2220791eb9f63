/*
 * Draws one of two drawables chosen by checked and, when clicked through noRippleClickable,
 * reports the flipped value; nothing here holds state, so the caller must store that value and
 * pass it back as checked.
 */
package com.zalvelor.cloudgaming.ui.utils

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.zalvelor.cloudgaming.extension.noRippleClickable

@Composable
fun ImageToggle(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    @DrawableRes checkedRes: Int,
    @DrawableRes uncheckedRes: Int,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(id = if (checked) checkedRes else uncheckedRes),
        contentDescription = null,
        modifier = modifier.noRippleClickable { onCheckedChange(!checked) }
    )
}
