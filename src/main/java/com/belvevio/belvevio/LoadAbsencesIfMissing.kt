/*
 * Starts an absence load for the teacher only when no absence form data is held yet, so calls made
 * after the data arrives do not fetch it again.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

private fun loadAbsencesIfMissing(currentTeacher: TeacherResponse, absencesData: MutableState<AbsenceFormData?>, coroutineScope: CoroutineScope, teacherApi: TeacherApiService, isAbsencesLoading: MutableState<Boolean>) {
    if (absencesData.value == null) loadAbsences(coroutineScope, teacherApi, isAbsencesLoading, absencesData, currentTeacher.id)
}
