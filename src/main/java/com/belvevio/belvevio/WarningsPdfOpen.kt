/*
 * Turns an already aggregated per-student warnings list into a PDF, passing the teacher's school
 * name to the generator, and opens it between two toasts.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.ui.screens.StudentAggregatedWarnings

fun openWarningsPdf(
    list: List<StudentAggregatedWarnings>,
    context: Context,
    currentTeacher: TeacherResponse
) {
    // An empty list only shows a toast; no PDF is generated or opened.
    if (list.isEmpty()) {
        Toast.makeText(context, "اطلاعاتی جهت چاپ وجود ندارد", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, "⏳ در حال ساخت فایل PDF...", Toast.LENGTH_SHORT).show()
        val file = WarningsPdfGenerator.generateWarningsPdf(
            context, list, currentTeacher.schoolName
        )
        openPdf(context, file)
        Toast.makeText(context, "✅ PDF با موفقیت باز شد", Toast.LENGTH_SHORT).show()
    }
}
