/*
 * Builds a single student's PDF and passes it to sharePdf. It matches openStudentPdf except for
 * the final step and the missing toast.
 */
package com.belvevio.belvevio

import android.content.Context

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.ReportStudentModel

/**
 * اشتراک PDF یک دانش‌آموز
 */
fun shareStudentPdf(
        context: Context,
        student: ReportStudentModel?,
        reportCardsData: MutableState<ReportCardsFormData?>
) {
    // Returning early on a null student means no file is generated or shared.
    student ?: return
    val file =
            ReportPdfGenerator.generateSinglePdf(
                    context,
                    student,
                    reportCardsData.value?.todayShamsi ?: "",
                    reportCardsData.value?.currentMonthName ?: ""
            )
    // No toast follows the share.
    sharePdf(context, file)
}
