/*
 * Deletes one effort log entry for the teacher. On success it flags the data as changed, sets a
 * success message marked as a deletion, and reloads the effort data.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun removeEffort(
    teacherApi: TeacherApiService, currentTeacher: TeacherResponse, logId: Int,
    hasDataChanged: MutableState<Boolean>, effortMessage: MutableState<String?>, effortIsDelete: MutableState<Boolean>,
    effortSuccess: MutableState<Boolean>, coroutineScope: CoroutineScope,
    isEffortLoading: MutableState<Boolean>, effortData: MutableState<EffortFormData?>
) {
    // When deleteEffort returns false, no state is touched, so the earlier message and flags stay
    // as they were.
    if (teacherApi.deleteEffort(currentTeacher.id, logId)) {
        hasDataChanged.value = true; effortMessage.value = "✅ کارت با موفقیت حذف شد"
        effortIsDelete.value = true; effortSuccess.value = true
        loadEffort(coroutineScope, teacherApi, isEffortLoading, effortData, currentTeacher.id)
    }
}
