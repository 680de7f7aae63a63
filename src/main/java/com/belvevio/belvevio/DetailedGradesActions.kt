package com.belvevio.belvevio

import android.content.Context
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.models.TeacherResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * gradesToExport is handed to the export as the same list object, not a copy, so changes made
 * to a mutable list after this call may be seen by the export. gradesData is the only state
 * passed; the export reads its todayShamsi for the PDF's date.
 */
internal fun exportDetailedGrades(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, gradesData: MutableState<GradeFormData?>, gradesToExport: List<TeacherGradeItem>, studentName: String, dateRange: String) {
    scope.launch {
        exportGradesPdf(gradesToExport, context, currentTeacher, studentName, dateRange, gradesData)
    }
}

/**
 * Takes exactly the same arguments as exportDetailedGrades and differs only in the export function
 * it calls, so the two can be swapped at a call site without a compile error.
 */
internal fun shareDetailedGrades(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, gradesData: MutableState<GradeFormData?>, gradesToExport: List<TeacherGradeItem>, studentName: String, dateRange: String) {
    scope.launch {
        shareGradesPdf(gradesToExport, context, currentTeacher, studentName, dateRange, gradesData)
    }
}
