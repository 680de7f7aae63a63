/*
 * Builds a detailed grades PDF from the given items and opens it, showing a short toast before and
 * after. The school name comes from the teacher, and the date comes from the loaded grade form
 * data.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.models.TeacherResponse

fun exportGradesPdf(
    gradesToExport: List<TeacherGradeItem>,
    context: Context,
    currentTeacher: TeacherResponse,
    studentName: String,
    dateRange: String,
    gradesData: MutableState<GradeFormData?>,
) {
    // An empty list stops here with a toast, so no PDF is built or opened.
    if (gradesToExport.isEmpty()) {
        Toast.makeText(context, "نمره‌ای برای چاپ وجود ندارد", Toast.LENGTH_SHORT).show()
        return
    }
    Toast.makeText(context, "⏳ در حال ساخت PDF ریز نمرات...", Toast.LENGTH_SHORT).show()
    // If the grade form data is still null, an empty string is passed as the date instead of
    // failing.
    val file = DetailedGradesPdfGenerator.generatePdf(
        context = context,
        grades = gradesToExport,
        todayShamsi = gradesData.value?.todayShamsi ?: "",
        schoolName = currentTeacher.schoolName,
        studentNameFilter = studentName,
        dateRangeText = dateRange
    )
    openPdf(context, file)
    Toast.makeText(context, "✅ PDF ذخیره و باز شد", Toast.LENGTH_SHORT).show()
}
