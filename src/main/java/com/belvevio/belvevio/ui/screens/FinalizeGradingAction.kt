/*
 * Sends the selected manual grade for each pending audio answer, one request at a time in list
 * order. It then sets isSubmitting to false and either calls onGradingDone or writes an error
 * message. Nothing here sets isSubmitting to true.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.belvevio.belvevio.network.PendingAudioAnswer
import com.belvevio.belvevio.network.TeacherApiService

class FinalizeGradingAction(
    private val selectedGrades: SnapshotStateMap<Int, Float>,
    private val apiService: TeacherApiService,
    private val teacherId: Int,
    private val examId: Int,
    private val studentId: Int,
    private val onGradingDone: () -> Unit,
    private val audioQuestions: MutableState<List<PendingAudioAnswer>>,
    private val isSubmitting: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) {
    suspend operator fun invoke() {
        var allSuccess = true
        // Submits grades one by one and stops at the first failure
        for (ans in audioQuestions.value) {
            // A question with no entry in selectedGrades is sent with a grade of 0f. For example,
            // question 7 with no entry is submitted as 0.0.
            val finalScore = selectedGrades[ans.question_id] ?: 0f
            val success = apiService.submitManualGrade(
                teacherId,
                examId,
                studentId,
                ans.question_id,
                finalScore
            )
            if (!success) {
                allSuccess = false
                // Answers after the failed one are never sent, so grades submitted before the
                // failure stay on the server.
                break
            }
        }

        isSubmitting.value = false
        // With an empty answer list the loop never runs, so allSuccess stays true and
        // onGradingDone is called without any request.
        if (allSuccess) {
            onGradingDone()
        } else {
            errorMessage.value = "خطا در تایید نهایی نمرات. لطفاً اینترنت را بررسی فرمایید."
        }
    }
}
