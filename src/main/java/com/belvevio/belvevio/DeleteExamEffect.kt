/*
 * Deletes an exam through the API and, only on success, flags changed data, sets a success message
 * and state, and reloads the exam list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun deleteExamEffect(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    examId: Int,
    hasDataChanged: MutableState<Boolean>,
    examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>,
    examSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isExamsLoading: MutableState<Boolean>,
    examsData: MutableState<ExamsFormData?>
) {
    val success = api.deleteExam(currentTeacher.id, examId)
    // A false result leaves every state untouched, so any earlier message and error flag stay as
    // they were.
    if (success) {
        hasDataChanged.value = true
        examMessage.value = "✅ آزمون با موفقیت حذف شد"
        examIsError.value = false
        examSuccess.value = true
        // The reload comes after the deletion, so the refreshed list should no longer contain the
        // exam.
        loadExams(scope, api, isExamsLoading, examsData, currentTeacher.id)
    }
}
