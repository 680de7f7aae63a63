/*
 * Starts loading the teacher's exams only when examsData holds null; once a value is stored, calls
 * leave it in place.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadExamsIfMissing(
    currentTeacher: TeacherResponse,
    examsData: MutableState<ExamsFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isExamsLoading: MutableState<Boolean>
) {
    if (examsData.value == null) {
        // The load is keyed by the teacher's id alone.
        loadExams(scope, api, isExamsLoading, examsData, currentTeacher.id)
    }
}
