package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.MatchingPairModel
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Exams, their questions and results: the loaders and the callbacks the
// screens' scaffold branches call. Each callback only starts its work in the given scope and
// returns at once.

fun loadExams(
    scope: CoroutineScope, api: TeacherApiService, isExamsLoading: MutableState<Boolean>,
    examsData: MutableState<ExamsFormData?>, teacherId: Int
) {
    scope.launch {
        isExamsLoading.value = true
        examsData.value = api.getExamsData(teacherId)
        isExamsLoading.value = false
    }
}

/**
 * subjectId, duration and startTime are passed through unchanged; no range or format check is
 * made here, so a zero or negative duration or an empty startTime reaches the action as is.
 */
internal fun createExam(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    isSubmittingExam: MutableState<Boolean>, examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>, examSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>, isExamsLoading: MutableState<Boolean>,
    examsData: MutableState<ExamsFormData?>,
    subjectId: Int, title: String, duration: Int, startTime: String
) {
    scope.launch {
        submitExamEffect(api, currentTeacher, subjectId, title, duration, startTime, isSubmittingExam, examMessage, examIsError, examSuccess, hasDataChanged, scope, isExamsLoading, examsData)
    }
}

/**
 * Same parameter shape as deletePacing; only the section's states and the action it starts differ.
 */
internal fun deleteExam(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    hasDataChanged: MutableState<Boolean>, examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>, examSuccess: MutableState<Boolean>,
    isExamsLoading: MutableState<Boolean>, examsData: MutableState<ExamsFormData?>, examId: Int
) {
    scope.launch {
        deleteExamEffect(api, currentTeacher, examId, hasDataChanged, examMessage, examIsError, examSuccess, scope, isExamsLoading, examsData)
    }
}

/**
 * The scaffold's name for the duplicate: the server has no update action, so this copies the
 * exam with its questions. newTitle and newStartTime go through as given; only the fields listed
 * here are passed, and the exam's duration is not (the copy keeps the source's).
 */
internal fun updateExam(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    isSubmittingExam: MutableState<Boolean>, examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>, examSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>, isExamsLoading: MutableState<Boolean>,
    examsData: MutableState<ExamsFormData?>,
    sourceExamId: Int, newTitle: String, newStartTime: String
) {
    scope.launch {
        submitDuplicateExam(api, currentTeacher, sourceExamId, newTitle, newStartTime, isSubmittingExam, examMessage, examIsError, examSuccess, hasDataChanged, scope, isExamsLoading, examsData)
    }
}

/** No exam open (a null id) loads nothing and leaves null, like a failed load. */
fun loadExamQuestions(
    scope: CoroutineScope, api: TeacherApiService, isExamsLoading: MutableState<Boolean>,
    examQuestionsData: MutableState<ExamQuestionsFormData?>, teacherId: Int, examId: Int?
) {
    scope.launch {
        isExamsLoading.value = true
        examQuestionsData.value = examId?.let { api.getExamQuestionsData(teacherId, it) }
        isExamsLoading.value = false
    }
}

/**
 * o1 to o4 are always four separate strings, so a question type with fewer options still has
 * to supply all four. tfAnswer may be null and is passed on unchanged; correctOptions,
 * blankAnswers and matchPairs are passed as the same list objects, and an empty list is not
 * rejected here. openExamId is the one extra state compared with createExam and updateExam.
 */
internal fun addExamQuestion(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    isSubmittingExam: MutableState<Boolean>, examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>, openExamId: MutableState<Int?>, examSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>, isExamsLoading: MutableState<Boolean>,
    examQuestionsData: MutableState<ExamQuestionsFormData?>,
    qType: String, text: String, o1: String, o2: String, o3: String, o4: String, correct: Int,
    correctOptions: List<Int>, tfAnswer: Int?, blankAnswers: List<String>, matchPairs: List<MatchingPairModel>
) {
    scope.launch {
        // Question content comes first and the states follow, with scope between hasDataChanged
        // and isExamsLoading. A new question field must be added to both lists in matching positions.
        submitNewExamQuestion(api, currentTeacher, qType, text, o1, o2, o3, o4, correct, correctOptions, tfAnswer, blankAnswers, matchPairs, isSubmittingExam, examMessage, examIsError, openExamId, examSuccess, hasDataChanged, scope, isExamsLoading, examQuestionsData)
    }
}

/**
 * Takes no message, error or success state, so the reloaded list is the only outcome this path
 * shows.
 */
internal fun deleteExamQuestion(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    hasDataChanged: MutableState<Boolean>, openExamId: MutableState<Int?>,
    isExamsLoading: MutableState<Boolean>, examQuestionsData: MutableState<ExamQuestionsFormData?>, questionId: Int
) {
    scope.launch {
        deleteExamQuestionAndReload(api, currentTeacher, questionId, hasDataChanged, openExamId, scope, isExamsLoading, examQuestionsData)
    }
}

/**
 * The screen has no loading flag of its own: it counts as loading while the results are null, so
 * a failed load (or no exam open) leaves it there until a retry.
 */
fun loadExamResults(
    scope: CoroutineScope, api: TeacherApiService, examResultsData: MutableState<ExamResultsFormData?>,
    teacherId: Int, examId: Int?
) {
    scope.launch { examResultsData.value = examId?.let { api.getExamResultsData(teacherId, it) } }
}
