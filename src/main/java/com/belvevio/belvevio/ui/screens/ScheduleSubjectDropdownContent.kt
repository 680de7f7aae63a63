/*
 * Builds one dropdown item per subject in formData.subjects, labelled with the subject name and
 * class name. Selection is tracked by id in selectedSubjectId, so the item whose id matches is
 * drawn in ScheduleNavy and bold. Clicking stores that id and sets expandedSubject to false,
 * closing the caller's menu.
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
import com.belvevio.belvevio.models.ScheduleFormData

private class ScheduleSubjectDropdownContent(
    private val formData: ScheduleFormData,
    private val selectedSubjectId: MutableState<Int>,
    private val expandedSubject: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // An empty subjects list gives a menu with no items.
        formData.subjects.forEach { item ->
            val onClick = remember(item) {
                {
                    // The id is stored rather than the label, so two subjects with identical names
                    // in different classes stay distinct.
                    selectedSubjectId.value = item.id
                    expandedSubject.value = false
                }
            }

            // The label joins subject and class with a dash and is held to one line, so long names
            // do not grow the menu item.
            DropdownMenuItem(
                text = {
                    Text(
                        "${item.subjectName} — ${item.className}",
                        color = if (item.id == selectedSubjectId.value) ScheduleNavy else TextPrimary,
                        fontSize = 12.sp,
                        fontWeight = if (item.id == selectedSubjectId.value) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1
                    )
                },
                onClick = onClick
            )
        }
    }
}
