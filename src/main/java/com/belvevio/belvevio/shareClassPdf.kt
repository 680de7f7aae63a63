/*
 * Generates the whole-class PDF the same way openClassPdf does, but hands the file to sharePdf
 * instead of opening it.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ReportCardsFormData

/**
 * اشتراک PDF کل کلاس
 */
fun shareClassPdf(context: Context, reportCardsData: MutableState<ReportCardsFormData?>) {
    // Stops with a toast when there is no data or the student list is empty, so generateClassPdf
    // is never called with an empty list.
    val students = reportCardsData.value?.students ?: emptyList()
    if (students.isEmpty()) {
        Toast.makeText(context, "دانش‌آموزی وجود ندارد", Toast.LENGTH_SHORT).show()
        return
    }

    Toast.makeText(context, "⏳ در حال ساخت PDF کلاس...", Toast.LENGTH_SHORT).show()

    // A null date or month name falls back to an empty string.
    val file =
            ReportPdfGenerator.generateClassPdf(
                    context,
                    students,
                    reportCardsData.value?.todayShamsi ?: "",
                    reportCardsData.value?.currentMonthName ?: ""
            )
    // Unlike openClassPdf, no completion toast follows; only the in-progress toast is shown.
    sharePdf(context, file)
}
