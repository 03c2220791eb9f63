/*
 * Wraps BasicTextField as a single-line field that draws no background or border of its own and
 * uses titleSmall text. Its decorationBox lays a grey placeholder under the real text. Keyboard
 * options and the visual transformation pass straight through, so the same input serves plain and
 * masked entry.
 */
package com.zalvelor.cloudgaming.ui.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import com.zalvelor.cloudgaming.ui.theme.BodyGray

/**
 * 无背景、无边框的单行输入框，背景由外层行绘制；为空时显示灰色占位文字。
 */
@Composable
fun TransparentInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = MaterialTheme.typography.titleSmall,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The check uses the raw value, not the displayed text, so the placeholder
                // disappears after the first character even under a masking transformation.
                if (value.isEmpty()) {
                    Text(placeholder, color = BodyGray, style = MaterialTheme.typography.titleSmall)
                }
                // innerTextField is drawn after the placeholder in the same start-aligned Box, so
                // the cursor and typed text sit on top of it.
                innerTextField()
            }
        }
    )
}
