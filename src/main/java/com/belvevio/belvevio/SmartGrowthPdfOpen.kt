/*
 * Builds a PDF from the growth students of the held form and opens it, showing toasts before
 * generation and after openPdf returns.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.TeacherResponse

fun openSmartGrowthPdf(
    context: Context,
    currentTeacher: TeacherResponse,
    smartGrowthData: MutableState<SmartGrowthFormData?>
) {
    val formData = smartGrowthData.value
    // A null form and a null growthStudents both fall back to an empty list, so both end in a
    // toast with no file generated.
    val studentsToPrint = formData?.growthStudents ?: emptyList()
    if (studentsToPrint.isEmpty()) {
        Toast.makeText(context, "لیست پیشرفتی جهت خروجی وجود ندارد", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, "⏳ در حال ساخت PDF...", Toast.LENGTH_SHORT).show()
        val file = SmartGrowthPdfGenerator.generateGrowthListPdf(
            context, studentsToPrint, currentTeacher.schoolName
        )
        // Generation runs on the caller's thread, so the success toast is queued only after the
        // file exists and openPdf has returned.
        openPdf(context, file)
        Toast.makeText(context, "✅ PDF با موفقیت آماده شد", Toast.LENGTH_SHORT).show()
    }
}
