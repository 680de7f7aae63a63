/*
 * Deletes one absence through the API. Only when the call reports success does it flag the data as
 * changed, set the success message and the delete and success flags that the UI reads, and reload
 * the absence list for the same teacher.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

suspend fun deleteAbsence(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    absenceId: Int,
    hasDataChanged: MutableState<Boolean>,
    absenceMessage: MutableState<String?>,
    absenceIsDelete: MutableState<Boolean>,
    absenceSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isAbsencesLoading: MutableState<Boolean>,
    absencesData: MutableState<AbsenceFormData?>,

    ) {
    val success = api.deleteAbsence(currentTeacher.id, absenceId)
    // On a false result nothing is touched, so no message is shown and the list is not refreshed.
    if (success) {
        // ✅ ثبت تغییر در دیتای قبلی
        hasDataChanged.value = true

        // ✅ نمایش پیام موفقیت
        absenceMessage.value = "✅ غیبت با موفقیت حذف شد"
        absenceIsDelete.value = true
        absenceSuccess.value = true

        // ✅ refresh لیست غیبت‌ها
        loadAbsences(scope, api, isAbsencesLoading, absencesData, currentTeacher.id)

    }
}
