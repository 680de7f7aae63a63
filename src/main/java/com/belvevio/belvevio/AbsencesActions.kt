/*
 * Turns the absences section's screen events into background work. Each function takes the
 * screen's coroutine scope and its state holders, launches one coroutine, and hands the holders to
 * a suspending worker; loadAbsences is the exception and does its fetch inline. Submit and delete
 * also pass the same scope, together with the loading and data holders, on to their workers.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The absences section's loader and the scaffold's callbacks: each one starts its work in the
// screen's coroutine scope and returns at once.

/** Fetches the absence form; a failed fetch leaves null, which the screen shows as an error. */
fun loadAbsences(scope: CoroutineScope, api: TeacherApiService, isAbsencesLoading: MutableState<Boolean>, absencesData: MutableState<AbsenceFormData?>, teacherId: Int) {
    scope.launch {
        // The flag goes up before the request and comes down only after the result is written, so
        // a screen reading both never sees loading finished while the old form is still in place.
        isAbsencesLoading.value = true
        absencesData.value = api.getAbsencesData(teacherId)
        isAbsencesLoading.value = false
    }
}

internal fun submitAbsence(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingAbsence: MutableState<Boolean>, absenceMessage: MutableState<String?>, absenceIsError: MutableState<Boolean>, absenceSuccess: MutableState<Boolean>, absenceIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, absenceSubmitCounter: MutableState<Int>, isAbsencesLoading: MutableState<Boolean>, absencesData: MutableState<AbsenceFormData?>, studentId: Int, date: String, day: String) {
    // This call resolves to the suspending overload of the same name, whose parameters come in a
    // different order. There studentId, date and day follow the teacher instead of coming last, so
    // check each argument against the overload when editing either list.
    scope.launch { submitAbsence(api, currentTeacher, studentId, date, day, isSubmittingAbsence, absenceMessage, absenceIsError, absenceSuccess, absenceIsDelete, hasDataChanged, absenceSubmitCounter, scope, isAbsencesLoading, absencesData) }
}

internal fun deleteAbsence(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, absenceMessage: MutableState<String?>, absenceIsDelete: MutableState<Boolean>, absenceSuccess: MutableState<Boolean>, isAbsencesLoading: MutableState<Boolean>, absencesData: MutableState<AbsenceFormData?>, absenceId: Int) {
    // The overload uses the same kind of reordering: absenceId moves to third place, right after
    // the teacher.
    scope.launch { deleteAbsence(api, currentTeacher, absenceId, hasDataChanged, absenceMessage, absenceIsDelete, absenceSuccess, scope, isAbsencesLoading, absencesData) }
}

/**
 * No service reaches printAbsencesEffect. It gets only the context, the teacher, the target
 * student name and one state.
 */
internal fun exportAbsences(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, absencesData: MutableState<AbsenceFormData?>, targetStudentName: String) {
    scope.launch { printAbsencesEffect(context, currentTeacher, targetStudentName, absencesData) }
}

internal fun shareAbsences(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, absencesData: MutableState<AbsenceFormData?>, targetStudentName: String) {
    // Takes the same arguments as exportAbsences and also passes the data holder itself rather
    // than its current value.
    scope.launch { generateAndShareAbsencePdf(context, currentTeacher, targetStudentName, absencesData) }
}
