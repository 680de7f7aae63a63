/*
 * Lists every entry of weekDays as a dropdown item, drawing the one equal to selectedDay in
 * ScheduleNavy and bold and the rest in TextPrimary. A click writes the chosen day into the shared
 * selectedDay state and then sets expandedDay to false, so the caller's menu collapses and the
 * highlight follows the new value.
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

private class ScheduleDayDropdownContent(
    private val selectedDay: MutableState<String>,
    private val expandedDay: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // If weekDays is empty, nothing is emitted and the open menu shows no items.
        weekDays.forEach { day ->
            val onClick = remember(day) {
                {
                    // Both writes go to caller-owned state, so readers of selectedDay recompose
                    // too.
                    selectedDay.value = day
                    expandedDay.value = false
                }
            }

            DropdownMenuItem(
                text = {
                    Text(
                        day,
                        color = if (day == selectedDay.value) ScheduleNavy else TextPrimary,
                        fontSize = 12.sp,
                        fontWeight = if (day == selectedDay.value) FontWeight.Bold else FontWeight.Normal
                    )
                },
                onClick = onClick
            )
        }
    }
}
