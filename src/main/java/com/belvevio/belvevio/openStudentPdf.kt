/*
 * Generates a PDF for a single student, using the date and month name from the report cards, then
 * opens it and shows a confirmation toast.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.ReportStudentModel

/**
 * باز کردن PDF یک دانش‌آموز
 */
fun openStudentPdf(
        context: Context,
        student: ReportStudentModel?,
        reportCardsData: MutableState<ReportCardsFormData?>
) {
    // A null student ends the call silently, with no file and no toast.
    student ?: return
    // reportCardsData itself may be null here. In that case both header values become empty
    // strings, but the PDF is still generated.
    val file =
            ReportPdfGenerator.generateSinglePdf(
                    context,
                    student,
                    reportCardsData.value?.todayShamsi ?: "",
                    reportCardsData.value?.currentMonthName ?: ""
            )
    openPdf(context, file)
    Toast.makeText(context, "✅ PDF ذخیره و باز شد", Toast.LENGTH_SHORT).show()
}
