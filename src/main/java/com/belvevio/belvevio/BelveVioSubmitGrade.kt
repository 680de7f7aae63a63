/*
 * Sends one grade entry built from the form fields to the API and publishes the outcome through
 * shared Compose states, reloading grades on success. The busy flag is set and the old message
 * cleared before the request. Message, success flag and busy flag are then written from the
 * returned pair.
 */
package com.belvevio.belvevio

import com.belvevio.belvevio.models.AddGradeRequest
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun submitGrade(api: TeacherApiService, currentTeacher: TeacherResponse, studentId: Int, subjectId: Int, topicId: Int, level: String, desc: String, feedback: String, date: String, isSubmittingGrade: androidx.compose.runtime.MutableState<Boolean>, gradeMessage: androidx.compose.runtime.MutableState<String?>, gradeSuccess: androidx.compose.runtime.MutableState<Boolean>, gradeIsDelete: androidx.compose.runtime.MutableState<Boolean>, hasDataChanged: androidx.compose.runtime.MutableState<Boolean>, gradeSubmitCounter: androidx.compose.runtime.MutableState<Int>, scope: CoroutineScope, isGradesLoading: androidx.compose.runtime.MutableState<Boolean>, gradesData: androidx.compose.runtime.MutableState<GradeFormData?>) {
    isSubmittingGrade.value = true
    gradeMessage.value = null
    // The API answers with a success flag and a message, and the message is shown for both
    // outcomes.
    val (success, msg) = api.addGrade(AddGradeRequest(teacher_id = currentTeacher.id, student_id = studentId, subject_id = subjectId, topic_id = topicId, grade_level = level, description = desc, teacher_feedback = feedback, grade_date = date))
    gradeMessage.value = msg
    gradeSuccess.value = success
    gradeIsDelete.value = false
    isSubmittingGrade.value = false
    if (success) {
        hasDataChanged.value = true
        // Moves on every successful submit, for example 2 becomes 3, so its value differs after
        // each success.
        gradeSubmitCounter.value = gradeSubmitCounter.value + 1
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
    }
}
