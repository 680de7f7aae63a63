/*
 * Builds the same growth-list PDF as openSmartGrowthPdf and passes the file to sharePdf instead of
 * opening it.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.TeacherResponse

fun shareSmartGrowthPdf(
    context: Context,
    currentTeacher: TeacherResponse,
    smartGrowthData: MutableState<SmartGrowthFormData?>
) {
    val formData = smartGrowthData.value
    val studentsToPrint = formData?.growthStudents ?: emptyList()
    // Unlike the open path, an empty or missing list returns silently, with no toast and no file.
    if (studentsToPrint.isNotEmpty()) {
        val file = SmartGrowthPdfGenerator.generateGrowthListPdf(
            context, studentsToPrint, currentTeacher.schoolName
        )
        sharePdf(context, file)
    }
}
