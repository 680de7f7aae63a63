/*
 * Builds an absence PDF from the current absencesData and opens it, with short toasts before and
 * after. It returns early with a toast when there is nothing to print.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.TeacherResponse

suspend fun printAbsencesEffect(
    context: Context,
    currentTeacher: TeacherResponse,
    targetStudentName: String,
    absencesData: MutableState<AbsenceFormData?>
) {
    // A null form or null lists become empty lists, so missing data falls into the
    // nothing-to-print branch.
    val summaryToPrint = absencesData.value?.summary ?: emptyList()
    val itemsToPrint = absencesData.value?.absences ?: emptyList()

    // Printing continues if either the summary or the items are present. It stops only when both
    // are empty.
    if (summaryToPrint.isEmpty() && itemsToPrint.isEmpty()) {
        Toast.makeText(
            context,
            "اطلاعاتی برای چاپ وجود ندارد",
            Toast.LENGTH_SHORT
        ).show()
        return
    }

    Toast.makeText(
        context,
        "⏳ در حال ساخت فایل PDF...",
        Toast.LENGTH_SHORT
    ).show()

    val generator = AbsencePdfGenerator

    // A missing date is passed on as an empty string.
    val pdfFile = generator.generateAbsencePdf(
        context,
        summaryToPrint,
        itemsToPrint,
        absencesData.value?.todayShamsi ?: "",
        currentTeacher.schoolName,
        targetStudentName
    )

    openPdf(context, pdfFile)

    Toast.makeText(
        context,
        "✅ PDF ذخیره و باز شد",
        Toast.LENGTH_SHORT
    ).show()
}
