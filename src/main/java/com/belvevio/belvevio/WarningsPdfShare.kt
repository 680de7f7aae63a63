/*
 * Generates the same warnings PDF as openWarningsPdf and hands it to sharePdf, showing a toast
 * before generation starts.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.ui.screens.StudentAggregatedWarnings

fun shareWarningsPdf(
    list: List<StudentAggregatedWarnings>,
    context: Context,
    currentTeacher: TeacherResponse
) {
    // An empty list gets a toast and no file, unlike shareSmartGrowthPdf, which returns silently
    // in that case.
    if (list.isEmpty()) {
        Toast.makeText(context, "اطلاعاتی جهت اشتراک وجود ندارد", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, "⏳ در حال آماده\u200cسازی فایل...", Toast.LENGTH_SHORT).show()
        val file = WarningsPdfGenerator.generateWarningsPdf(
            context, list, currentTeacher.schoolName
        )
        sharePdf(context, file)
    }
}
