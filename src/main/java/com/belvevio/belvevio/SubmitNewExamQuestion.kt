/*
 * Builds an add-question request from the form fields of every question type and sends it for the
 * exam in openExamId. It reports the outcome through the shared busy, message, error and success
 * states, and on success reloads that exam's questions.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AddExamQuestionRequest
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.MatchingPairModel
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun submitNewExamQuestion(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    qType: String,
    text: String,
    o1: String,
    o2: String,
    o3: String,
    o4: String,
    correct: Int,
    correctOptions: List<Int>,
    tfAnswer: Int?,
    blankAnswers: List<String>,
    matchPairs: List<MatchingPairModel>,
    isSubmittingExam: MutableState<Boolean>,
    examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>,
    openExamId: MutableState<Int?>,
    examSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isExamsLoading: MutableState<Boolean>,
    examQuestionsData: MutableState<ExamQuestionsFormData?>
) {
    // Clearing the message and error first keeps a result from a previous submit off screen while
    // this one runs.
    isSubmittingExam.value = true
    examMessage.value = null
    examIsError.value = false

    val request = AddExamQuestionRequest(
        teacher_id = currentTeacher.id,
        exam_id = openExamId.value ?: 0,
        question_type = qType,
        question_text = text,
        option_1 = o1,
        option_2 = o2,
        option_3 = o3,
        option_4 = o4,
        correct_option = if (qType == "multiple_choice") correct else 1,
        correct_options = correctOptions,
        true_false_answer = tfAnswer,
        blank_answers = blankAnswers,
        matching_pairs = matchPairs
    )

    val (ok, message) = api.addExamQuestion(request)

    examMessage.value = message
    examSuccess.value = ok
    if (!ok) examIsError.value = true
    isSubmittingExam.value = false

    if (ok) {
        hasDataChanged.value = true
        // openExamId is read again here, after the call returns, so the reload targets whichever
        // exam is open at that moment.
        loadExamQuestions(scope, api, isExamsLoading, examQuestionsData, currentTeacher.id, openExamId.value)
    }
}
