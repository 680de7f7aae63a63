/*
 * Builds an absence-report PDF from the absence form state and passes the resulting file to
 * sharePdf. A short toast is shown first, either to report that there is nothing to share or to
 * signal that preparation has started.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.TeacherResponse

fun generateAndShareAbsencePdf(
    context: Context,
    currentTeacher: TeacherResponse,
    targetStudentName: String,
    absencesData: MutableState<AbsenceFormData?>
) {
    val summary = absencesData.value?.summary ?: emptyList()
    val absences = absencesData.value?.absences ?: emptyList()

    // When the form state is null, both lists are empty, so a form that has not been loaded also
    // stops here with the toast.
    if (summary.isEmpty() && absences.isEmpty()) {
        Toast.makeText(context, "اطلاعاتی برای اشتراک وجود ندارد", Toast.LENGTH_SHORT).show()
        return
    }

    Toast.makeText(context, "⏳ در حال آماده‌سازی فایل...", Toast.LENGTH_SHORT).show()
    // todayShamsi falls back to an empty string. The returned file goes straight to sharePdf
    // without any further check.
    val file = AbsencePdfGenerator.generateAbsencePdf(
        context,
        summary,
        absences,
        absencesData.value?.todayShamsi ?: "",
        currentTeacher.schoolName,
        targetStudentName
    )
    sharePdf(context, file)
}
