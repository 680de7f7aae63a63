/*
 * Fixed purple and pink tones used by Theme.kt's fallback dark and light color schemes.
 */
package com.belvevio.belvevio.ui.theme

import androidx.compose.ui.graphics.Color

// Material3 default colors
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
