/*
 * Draws one NavigationBarItem per entry in bottomNavItems and works out which one is selected from
 * the shared currentSection state. A click changes currentSection and isSideMenuOpen, and the
 * caller reads both. Id -1 maps to the null (home) section, and -2 only toggles the side menu. A
 * fixed set of ids stores the id as the current section, and any other id only shows a short
 * toast.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.NavigationBarContent(
    bottomNavItems: List<BottomNavItem>,
    context: Context,
    currentSection: MutableState<Int?>,
    isSideMenuOpen: MutableState<Boolean>
) {
    // selected is worked out again on each recomposition. The -1 item is selected when
    // currentSection is null. The -2 item would need currentSection to equal -2, and no click
    // branch sets that value.
    bottomNavItems.forEach { item ->
        val selected = when (item.id) {
            -1 -> currentSection.value == null
            else -> currentSection.value == item.id
        }

        // This is declared inside the loop, so a new copy exists for each item, and its parameter
        // shadows the loop variable of the same name.
        fun onNavItemClick(item: BottomNavItem) {
            when {
                item.id == -2 -> {
                    // Only the menu flips here; currentSection is kept, so the highlighted tab
                    // does not change.
                    isSideMenuOpen.value = !isSideMenuOpen.value
                }

                item.id == -1 -> {
                    // Null is the state that the -1 branch of selected matches. Each branch that
                    // picks a section also closes the menu.
                    currentSection.value = null
                    isSideMenuOpen.value = false
                }

                // Ids 21, 2, 7, 4, 5, 6, 8 and 9 all take the same path: store the id as the
                // section and close the menu.
                item.id == 21 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 2 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 7 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 4 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 5 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 6 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 8 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                item.id == 9 -> {
                    currentSection.value = item.id
                    isSideMenuOpen.value = false
                }

                else -> {

                    // Any other id, for example 3, leaves both states as they were and only shows
                    // a short toast.
                    Toast.makeText(context, "🚧 این بخش به\u200cزودی اضافه می\u200cشود", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Icon and label use the same selected flag, so the selected icon, blue tint and bold text
        // switch together.
        NavigationBarItem(
            selected = selected,
            onClick = {
                onNavItemClick(item)
            },
            icon = {
                Icon(
                    imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                    contentDescription = item.title,
                    tint = if (selected) Color(0xFF1565C0) else Color.Gray
                )
            },
            label = {
                Text(
                    text = item.title,
                    color = if (selected) Color(0xFF1E3C72) else Color.Gray,
                    fontSize = 10.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                )
            },
            colors = NavigationBarItemDefaults.colors(
                indicatorColor = Color(0xFFE3F2FD) // light blue tint for active background
            )
        )
    }
}
