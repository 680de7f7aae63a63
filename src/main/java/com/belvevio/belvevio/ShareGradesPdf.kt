/*
 * Builds the same detailed grades PDF that the export path uses and passes the file to sharePdf
 * instead of opening it. The school name, student filter, date range and date taken from the grade
 * form data all go into the document.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.models.TeacherResponse

fun shareGradesPdf(
    gradesToExport: List<TeacherGradeItem>,
    context: Context,
    currentTeacher: TeacherResponse,
    studentName: String,
    dateRange: String,
    gradesData: MutableState<GradeFormData?>,
) {
    // An empty list shows a toast and returns before any PDF is generated.
    if (gradesToExport.isEmpty()) {
        Toast.makeText(context, "نمره‌ای برای اشتراک وجود ندارد", Toast.LENGTH_SHORT).show()
        return
    }
    Toast.makeText(context, "⏳ در حال آماده‌سازی فایل...", Toast.LENGTH_SHORT).show()
    val file = DetailedGradesPdfGenerator.generatePdf(
        context = context,
        grades = gradesToExport,
        todayShamsi = gradesData.value?.todayShamsi ?: "",
        schoolName = currentTeacher.schoolName,
        studentNameFilter = studentName,
        dateRangeText = dateRange
    )
    // Unlike the export path, no toast is shown after the share call.
    sharePdf(context, file)
}
