/*
 * Asks loadSchedule for the teacher's schedule only while scheduleData is still null, so a
 * schedule already held is not fetched again. The load runs in the caller's scope and updates the
 * given loading flag.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

fun loadScheduleIfMissing(
    currentTeacher: TeacherResponse,
    scheduleData: MutableState<ScheduleFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isScheduleLoading: MutableState<Boolean>
) {
    if (scheduleData.value == null) {
        loadSchedule(scope, api, isScheduleLoading, scheduleData, currentTeacher.id)
    }
}
