/*
 * Draws the filter section of the detailed grades list as a white, rounded, outlined card and
 * hands every constructor value unchanged to DetailedGradeCardContent, which does the actual
 * layout. The MutableState fields are holders shared with the caller. The card content writes the
 * student name and id, the subject, the from and to dates and the two picker-visibility flags, and
 * whoever built this item reads them back. The download and share callbacks are passed through as
 * given, and each takes a grade list and two strings.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.FormDataStudent
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.ui.theme.CardBorder

/** Lazy-list item holding the filter card of the detailed grades screen. */
internal class DetailedGradesCardItem(
    private val sortedStudents: List<FormDataStudent>,
    private val studentDisplayList: List<String>,
    private val subjectList: List<String>,
    private val filteredGrades: List<TeacherGradeItem>,
    private val selectedStudentName: MutableState<String?>,
    private val selectedStudentId: MutableState<Int?>,
    private val selectedSubject: MutableState<String?>,
    private val showFromDatePicker: MutableState<Boolean>,
    private val fromDate: MutableState<String?>,
    private val showToDatePicker: MutableState<Boolean>,
    private val toDate: MutableState<String?>,
    private val onDownloadPdf: (List<TeacherGradeItem>, String, String) -> Unit,
    private val dateRangeLabel: String,
    private val onSharePdf: (List<TeacherGradeItem>, String, String) -> Unit,
) {
    /**
     * Builds the card from the values fixed at construction, so new lists or a new date-range
     * label need a new instance.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Full width with 14dp top padding sets the card apart from what sits above it in the
        // list.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            border = BorderStroke(1.dp, CardBorder)
        ) {
            // The state holders go in as objects rather than their current values, so selections
            // made inside the card reach the caller's state.
            DetailedGradeCardContent(
                sortedStudents = sortedStudents,
                studentDisplayList = studentDisplayList,
                subjectList = subjectList,
                filteredGrades = filteredGrades,
                selectedStudentName = selectedStudentName,
                selectedStudentId = selectedStudentId,
                selectedSubject = selectedSubject,
                showFromDatePicker = showFromDatePicker,
                fromDate = fromDate,
                showToDatePicker = showToDatePicker,
                toDate = toDate,
                onDownloadPdf = onDownloadPdf,
                dateRangeLabel = dateRangeLabel,
                onSharePdf = onSharePdf
            )
        }
    }
}
