/*
 * Builds one PDF covering every student in the loaded report cards and opens it, with a toast
 * before generation and another after the file is opened. Nothing is generated when the data is
 * null or the list has no students.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ReportCardsFormData

/**
 * باز کردن PDF کل کلاس
 */
fun openClassPdf(context: Context, reportCardsData: MutableState<ReportCardsFormData?>) {
    // A null form and an empty student list are treated alike: either one shows the no-students
    // toast and returns.
    val students = reportCardsData.value?.students ?: emptyList()
    if (students.isEmpty()) {
        Toast.makeText(context, "دانش‌آموزی وجود ندارد", Toast.LENGTH_SHORT).show()
        return
    }

    Toast.makeText(context, "⏳ در حال ساخت PDF کلاس...", Toast.LENGTH_SHORT).show()

    // A missing date or month name falls back to an empty string instead of stopping generation.
    val file =
            ReportPdfGenerator.generateClassPdf(
                    context,
                    students,
                    reportCardsData.value?.todayShamsi ?: "",
                    reportCardsData.value?.currentMonthName ?: ""
            )
    // The success toast appears only after openPdf returns.
    openPdf(context, file)
    Toast.makeText(context, "✅ PDF کل کلاس آماده شد", Toast.LENGTH_SHORT).show()
}
