/*
 * Fetches the student's audio answers for review and replaces the shown list with them. It then
 * rebuilds the editable grade map from each answer's grade_status and clears the changes and
 * loading flags.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.belvevio.belvevio.network.ReviewAudioAnswer
import com.belvevio.belvevio.network.TeacherApiService

class ReloadReviewDataAction(
    private val apiService: TeacherApiService,
    private val teacherId: Int,
    private val examId: Int,
    private val studentId: Int,
    private val editedGrades: SnapshotStateMap<Int, String>,
    private val items: MutableState<List<ReviewAudioAnswer>>,
    private val hasChanges: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val result = apiService.getAudioReview(teacherId, examId, studentId)
        items.value = result

        // Clearing first drops ids left from an earlier load. If a question_id appears twice in
        // the result, its last grade_status is kept.
        editedGrades.clear()
        for (ans in result) {
            editedGrades[ans.question_id] = ans.grade_status
        }

        // These lines run only if the fetch returns normally. If it throws, isLoading keeps its
        // earlier value.
        hasChanges.value = false
        isLoading.value = false
    }
}
