/*
 * Fills a dropdown column with one item per entry in bells and highlights the entry equal to
 * selectedBell in ScheduleNavy and bold. Clicking an item stores that entry in the caller's
 * selectedBell state and sets expandedBell to false, so the menu closes and recomposes showing the
 * new highlight.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.TextPrimary

private class ScheduleBellDropdownContent(
    private val selectedBell: MutableState<String>,
    private val expandedBell: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Each click lambda is remembered with its entry as key, so it is built once per entry
        // rather than on every recomposition.
        bells.forEach { bell ->
            val onClick = remember(bell) {
                {
                    selectedBell.value = bell
                    expandedBell.value = false
                }
            }

            // Highlighting compares strings, so duplicate entries would all appear selected.
            DropdownMenuItem(
                text = {
                    Text(
                        bell,
                        color = if (bell == selectedBell.value) ScheduleNavy else TextPrimary,
                        fontSize = 12.sp,
                        fontWeight = if (bell == selectedBell.value) FontWeight.Bold else FontWeight.Normal
                    )
                },
                onClick = onClick
            )
        }
    }
}
