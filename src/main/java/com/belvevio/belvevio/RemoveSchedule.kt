/*
 * Deletes one schedule entry through the API for the current teacher. Only on success does it mark
 * the data as changed, show a toast, and reload the schedule into the shared state using the given
 * scope and loading flag.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

suspend fun removeSchedule(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    scheduleId: Int,
    context: Context,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isScheduleLoading: MutableState<Boolean>,
    scheduleData: MutableState<ScheduleFormData?>,
) {
        val success = api.deleteSchedule(currentTeacher.id, scheduleId)
        // A false result leaves every state unchanged and shows no toast, and the schedule is
        // reloaded only after a delete succeeds.
        if (success) {
            // ✅ ثبت تغییر
            hasDataChanged.value = true

            // ✅ نمایش پیام موفقیت
            Toast.makeText(context, "✅ زنگ با موفقیت حذف شد", Toast.LENGTH_SHORT).show()

            // ✅ refresh برنامه
            loadSchedule(scope, api, isScheduleLoading, scheduleData, currentTeacher.id)

        }
    }
