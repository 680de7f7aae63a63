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
    isSubmittingExam.value = true
    examMessage.value = null
    examIsError.value = false

    // correctOption carries the chosen index only for multiple_choice. Every other type sends 1,
    // and the other answer fields go out as given for all types.
    val request = AddExamQuestionRequest(
        teacherId = currentTeacher.id,
        examId = openExamId.value,
        questionType = qType,
        questionText = text,
        option1 = o1,
        option2 = o2,
        option3 = o3,
        option4 = o4,
        correctOption = if (qType == "multiple_choice") correct else 1,
        correctOptions = correctOptions,
        trueFalseAnswer = tfAnswer,
        blankAnswers = blankAnswers,
        matchPairs = matchPairs
    )

    val (ok, message) = api.addExamQuestion(request)

    examMessage.value = message
    examSuccess.value = ok
    if (!ok) examIsError.value = true
    isSubmittingExam.value = false

    // The reload reads openExamId again, so it uses the exam open now, which may differ from the
    // examId sent if it changed during the call.
    if (ok) {
        hasDataChanged.value = true
        loadExamQuestions(scope, api, isExamsLoading, examQuestionsData, currentTeacher.id, openExamId.value)
    }
}
