/*
 * Starts a question load for the open exam only while examQuestionsData is still null, so
 * questions already held are reused and repeated calls do nothing.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadExamQuestionsIfMissing(
    currentTeacher: TeacherResponse,
    examQuestionsData: MutableState<ExamQuestionsFormData?>,
    openExamId: MutableState<Int?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isExamsLoading: MutableState<Boolean>
) {
    if (examQuestionsData.value == null) {
        // openExamId is passed as it is now, and may be null.
        loadExamQuestions(scope, api, isExamsLoading, examQuestionsData, currentTeacher.id, openExamId.value)
    }
}
