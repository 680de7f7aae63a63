/*
 * Bundles three Compose colors and an emoji into one immutable visual style value.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.ui.graphics.Color

internal data class LevelVisual(
    val color: Color,
    val bg: Color,
    val border: Color,
    val emoji: String
)
