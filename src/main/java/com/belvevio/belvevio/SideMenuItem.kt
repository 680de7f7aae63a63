/*
 * Data holder for one side-menu entry, with its section id, title, icon and colours.
 */
package com.belvevio.belvevio

import androidx.compose.ui.graphics.Color

data class SideMenuItem(
    val sectionId: Int,
    val title: String,
    val icon: String,
    val iconBg: Color,
    val iconBorder: Color
)
