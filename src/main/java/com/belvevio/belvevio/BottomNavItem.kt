/*
 * Describes the bottom navigation bar entries as plain values. Each entry pairs a numeric id with
 * a title and two Material icons, and a fixed list sets their order from first to last.
 */
package com.belvevio.belvevio

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.outlined.Assessment
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.People
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Holds one bar entry. selectedIcon and unselectedIcon let the bar swap icons by selection state,
 * and as a data class two entries with equal fields compare equal.
 */
data class BottomNavItem(
    val id: Int,
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
)

/** The bottom bar: home (-1), detailed grades, absences, students, and the menu toggle (-2). */
val bottomNavItems = listOf(
    BottomNavItem(-1, "خانه", Icons.Filled.Home, Icons.Outlined.Home),
    BottomNavItem(21, "ریز نمرات", Icons.Filled.Assessment, Icons.Outlined.Assessment),
    BottomNavItem(2, "غیاب", Icons.Filled.EventBusy, Icons.Outlined.EventBusy),
    BottomNavItem(7, "دانش‌آموزان", Icons.Filled.People, Icons.Outlined.People),
    BottomNavItem(-2, "منو", Icons.Filled.Menu, Icons.Outlined.Menu)
)
