/*
 * Deletes one exam question on the server for the current teacher. Only when the call reports
 * success does it flag the data as changed and reload the questions of the exam held in
 * openExamId.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun deleteExamQuestionAndReload(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    questionId: Int,
    hasDataChanged: MutableState<Boolean>,
    openExamId: MutableState<Int?>,
    scope: CoroutineScope,
    isExamsLoading: MutableState<Boolean>,
    examQuestionsData: MutableState<ExamQuestionsFormData?>
) {
    val ok = api.deleteExamQuestion(currentTeacher.id, questionId)
    // A failed delete changes no state and shows no message.
    if (ok) {
        hasDataChanged.value = true
        loadExamQuestions(scope, api, isExamsLoading, examQuestionsData, currentTeacher.id, openExamId.value)
    }
}
