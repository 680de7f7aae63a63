/*
 * Data holder for a titled side-menu group that owns its SideMenuItem entries.
 */
package com.belvevio.belvevio

import androidx.compose.ui.graphics.Color

data class SideMenuSection(
    val title: String,
    val icon: String,
    val accent: Color,
    val items: List<SideMenuItem>
)
