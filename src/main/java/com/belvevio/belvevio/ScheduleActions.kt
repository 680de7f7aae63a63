/*
 * Wires the weekly schedule screen to the service. loadSchedule fetches into scheduleData between
 * raising and clearing isScheduleLoading, and the add and delete callbacks launch submitSchedule
 * and removeSchedule. Both of those helpers receive the scope together with the loading, data and
 * hasDataChanged states, so they can start further work that writes the same states loadSchedule
 * uses.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Weekly schedule: its loader and the callbacks the screen's scaffold branch calls.
// Each callback only starts its work in the given scope and returns at once.

fun loadSchedule(
    scope: CoroutineScope, api: TeacherApiService, isScheduleLoading: MutableState<Boolean>,
    scheduleData: MutableState<ScheduleFormData?>, teacherId: Int
) {
    // Same order as launchLoad in the report actions: the flag goes up, the result (null on
    // failure) is stored, then the flag goes down.
    scope.launch {
        isScheduleLoading.value = true
        scheduleData.value = api.getScheduleData(teacherId)
        isScheduleLoading.value = false
    }
}

/**
 * day and bell are passed through as given strings; nothing here checks their form or whether
 * they are empty.
 */
internal fun addScheduleEntry(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, context: Context,
    isSubmittingSchedule: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>,
    isScheduleLoading: MutableState<Boolean>, scheduleData: MutableState<ScheduleFormData?>,
    day: String, bell: String, subjectId: Int
) {
    scope.launch {
        // The scope is passed on as well as being launched in, so submitSchedule can start further
        // coroutines in the screen's scope.
        submitSchedule(api, currentTeacher, day, bell, subjectId, context, isSubmittingSchedule, hasDataChanged, scope, isScheduleLoading, scheduleData)
    }
}

/**
 * Unlike deletePacing, this passes no message, error or success state, so the only feedback it
 * can drive through these arguments is hasDataChanged, scheduleData and isScheduleLoading, plus
 * whatever it does with context.
 */
internal fun deleteScheduleEntry(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, context: Context,
    hasDataChanged: MutableState<Boolean>, isScheduleLoading: MutableState<Boolean>,
    scheduleData: MutableState<ScheduleFormData?>, scheduleId: Int
) {
    scope.launch {
        // scheduleId alone picks the row; the teacher is sent alongside it, and removeSchedule
        // gets no message or error states to report through.
        removeSchedule(api, currentTeacher, scheduleId, context, hasDataChanged, scope, isScheduleLoading, scheduleData)
    }
}
