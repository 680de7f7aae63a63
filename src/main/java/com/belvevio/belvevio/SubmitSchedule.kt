/*
 * Sends one schedule entry (day, bell name and subject) for the current teacher and shows the
 * server's message in a toast whatever the outcome. isSubmittingSchedule is true only while the
 * request runs. After a success, hasDataChanged is set and loadSchedule reloads scheduleData in
 * the given scope; after a failure nothing else changes.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AddScheduleRequest
import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun submitSchedule(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    day: String,
    bell: String,
    subjectId: Int,
    context: Context,
    isSubmittingSchedule: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isScheduleLoading: MutableState<Boolean>,
    scheduleData: MutableState<ScheduleFormData?>
) {
    isSubmittingSchedule.value = true
    val (success, message) = api.addSchedule(
        AddScheduleRequest(
            teacher_id = currentTeacher.id,
            day_of_week = day,
            bell_name = bell,
            subject_id = subjectId
        )
    )
    isSubmittingSchedule.value = false
    // The toast appears for both success and failure, and this function keeps no separate error
    // state.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    if (success) {
        hasDataChanged.value = true
        loadSchedule(scope, api, isScheduleLoading, scheduleData, currentTeacher.id)
    }
}
