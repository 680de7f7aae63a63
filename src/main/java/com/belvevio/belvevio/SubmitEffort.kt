/*
 * Submits a new effort card for a student and subject, then reports the outcome through both the
 * shared MutableState holders and the onResult callback. The submitting flag is raised first and
 * cleared on both paths. On success, the change flag and the submit counter are bumped and the
 * effort data is reloaded; on failure, the server's error code is mapped to a message.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.AddEffortRequest
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.utils.toPersianDigits

import kotlinx.coroutines.CoroutineScope

internal suspend fun submitEffort(
    teacherApi: TeacherApiService, currentTeacher: TeacherResponse,
    studentId: Int, subjectId: Int, reason: String, onResult: (Boolean, String, Boolean) -> Unit,
    isSubmittingEffort: MutableState<Boolean>, effortMessage: MutableState<String?>,
    hasDataChanged: MutableState<Boolean>, effortSuccess: MutableState<Boolean>,
    effortIsDelete: MutableState<Boolean>, effortSubmitCounter: MutableState<Int>,
    coroutineScope: CoroutineScope, isEffortLoading: MutableState<Boolean>,
    effortData: MutableState<EffortFormData?>
) {
    isSubmittingEffort.value = true; effortMessage.value = null
    val effortResult = teacherApi.addEffort(AddEffortRequest(teacher_id = currentTeacher.id, student_id = studentId, subject_id = subjectId, reason = reason))
    // A null result from addEffort takes the else branch, the same as a failure.
    if (effortResult?.success == true) {
        hasDataChanged.value = true; isSubmittingEffort.value = false
        // A reward selects the congratulation text; otherwise newCount is shown in Persian digits.
        if (effortResult.reward) effortMessage.value = "🎉 تبریک! پنجمین کارت ثبت شد و یک نمره «خیلی خوب» خودکار در کارنامه ثبت گردید!"
        else effortMessage.value = "✅ کارت تلاش ثبت شد — ${toPersianDigits(effortResult.newCount.toString())} کارت تا نمره"
        effortSuccess.value = true; effortIsDelete.value = false
        val newCount = effortSubmitCounter.value
        // The counter rises by one on each successful submit, for example from 4 to 5.
        effortSubmitCounter.value = newCount + 1
        loadEffort(coroutineScope, teacherApi, isEffortLoading, effortData, currentTeacher.id)
        // onResult receives the message just set; orEmpty only satisfies the nullable type.
        onResult(true, effortMessage.value.orEmpty(), effortResult.reward)
    } else {
        // Unknown error codes, or a null result, fall to the generic message.
        effortMessage.value = when (effortResult?.error) { "empty_fields" -> "دانش\u200cآموز و درس را انتخاب کن"; "forbidden_subject" -> "این درس به شما تعلق ندارد"; else -> "خطا در ثبت کارت تلاش" }
        effortSuccess.value = false; effortIsDelete.value = false; isSubmittingEffort.value = false
        onResult(false, effortMessage.value.orEmpty(), false)
    }
}
