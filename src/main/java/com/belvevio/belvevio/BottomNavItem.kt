package com.belvevio.belvevio

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class: equality compares all four fields, not only id.
 */
data class BottomNavItem(
    val id: Int,
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
)
