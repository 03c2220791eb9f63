package com.zalvelor.cloudgaming.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Lower-case names of the colours in Color.kt, as the screens read them. They live in their own
 * file because `val buttonGray` and `val ButtonGray` both compile to getButtonGray().
 */
val backgroundWhite: Color = BackgroundWhite
val backgroundGray: Color = BackgroundGray
val topBarGray: Color = TopBarGray
val topBarDarkGray: Color = TopBarDarkGray
val titleGray: Color = TitleGray
val buttonGray: Color = ButtonGray
val buttonRed: Color = ButtonRed
val bodyGray: Color = BodyGray
val bodyWhite: Color = BodyWhite
val bodyRed: Color = BodyRed
val labelWhite: Color = LabelWhite
