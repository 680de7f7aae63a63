/*
 * Fetches the smart growth data into its state and starts the PDF open and share helpers in the
 * screen's scope. The loader raises isSmartGrowthLoading around getSmartGrowthData. Both PDF
 * wrappers pass the state object itself, so each helper sees whatever the last load stored, null
 * included.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fetches the growth and intervention lists; a failed fetch leaves null (the screen's retry). */
fun loadSmartGrowth(scope: CoroutineScope, api: TeacherApiService, isSmartGrowthLoading: MutableState<Boolean>, smartGrowthData: MutableState<SmartGrowthFormData?>, teacherId: Int) {
    scope.launch {
        isSmartGrowthLoading.value = true
        // A null result replaces any earlier lists instead of keeping them, and the flag is
        // cleared only after the store.
        smartGrowthData.value = api.getSmartGrowthData(teacherId)
        isSmartGrowthLoading.value = false
    }
}

/**
 * Takes only context, the teacher and one state. No service or id is passed, so openSmartGrowthPdf
 * and shareSmartGrowthPdf work from the teacher alone.
 */
internal fun exportSmartGrowth(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, smartGrowthData: MutableState<SmartGrowthFormData?>) {
    scope.launch { openSmartGrowthPdf(context, currentTeacher, smartGrowthData) }
}

internal fun shareSmartGrowth(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, smartGrowthData: MutableState<SmartGrowthFormData?>) {
    scope.launch { shareSmartGrowthPdf(context, currentTeacher, smartGrowthData) }
}
