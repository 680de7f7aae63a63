/*
 * Sends the teacher's edited grade statuses to the API one answer at a time and stops at the first
 * rejected request. Edits are keyed by question id, and an answer with no edit or an unchanged
 * status sends nothing. On full success it reloads the review data and then calls the caller's
 * callback; otherwise it sets an error message.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.belvevio.belvevio.network.ReviewAudioAnswer
import com.belvevio.belvevio.network.TeacherApiService

internal suspend fun saveAllChanges(
    editedGrades: SnapshotStateMap<Int, String>,
    apiService: TeacherApiService,
    teacherId: Int,
    examId: Int,
    studentId: Int,
    reloadReviewData: () -> Unit,
    onUpdated: () -> Unit,
    items: MutableState<List<ReviewAudioAnswer>>,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String>
) {
    var allSaved = true
    for (answer in items.value) {
        val newStatus = editedGrades[answer.question_id] ?: answer.grade_status
        if (newStatus != answer.grade_status) {
            // Maps status to a score: "correct" gives 1, "partial" gives 0.5, and any other text
            // gives 0.
            val newGradeFloat = when(newStatus) { "correct" -> 1f; "partial" -> 0.5f; else -> 0f }
            val success = apiService.submitManualGrade(
                teacherId, examId, studentId, answer.question_id, newGradeFloat
            )
            if (!success) {
                allSaved = false
                break
            }
        }
    }
    // This is cleared on both paths, and grades sent before a failure are not undone.
    isSaving.value = false
    if (allSaved) {
        reloadReviewData()
        onUpdated()
    } else {
        errorMessage.value =
            "خطا در ذخیره تغییرات نمرات. ممکن است مهلت ۷ روزه به پایان رسیده باشد."
    }
}
