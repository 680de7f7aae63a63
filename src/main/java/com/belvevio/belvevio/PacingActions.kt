package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Pacing: its loader and the callbacks the screen's scaffold branch calls. Each
// callback only starts its work in the given scope and returns at once.

/** A failed load leaves null in pacingData; the screen then shows its error and retry. */
fun loadPacing(
    scope: CoroutineScope, api: TeacherApiService, isPacingLoading: MutableState<Boolean>,
    pacingData: MutableState<PacingFormData?>, teacherId: Int
) {
    scope.launch {
        isPacingLoading.value = true
        pacingData.value = api.getPacingData(teacherId)
        isPacingLoading.value = false
    }
}

/**
 * Six integers come before topics, and their order is positional only: swapping any
 * two here or in savePacingAndReload compiles but changes the request. scope sits between
 * hasDataChanged and isPacingLoading.
 */
internal fun submitPacing(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    isSubmittingPacing: MutableState<Boolean>, pacingMessage: MutableState<String?>,
    pacingIsError: MutableState<Boolean>, pacingSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>, isPacingLoading: MutableState<Boolean>,
    pacingData: MutableState<PacingFormData?>,
    pacingId: Int, subjectId: Int, month: Int, half: Int, startPage: Int, endPage: Int, topics: String
) {
    scope.launch { savePacingAndReload(api, currentTeacher, pacingId, subjectId, month, half, startPage, endPage, topics, isSubmittingPacing, pacingMessage, pacingIsError, pacingSuccess, hasDataChanged, scope, isPacingLoading, pacingData) }
}

internal fun deletePacing(
    scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse,
    hasDataChanged: MutableState<Boolean>, pacingMessage: MutableState<String?>,
    pacingIsError: MutableState<Boolean>, pacingSuccess: MutableState<Boolean>,
    isPacingLoading: MutableState<Boolean>, pacingData: MutableState<PacingFormData?>, pacingId: Int
) {
    // The Job that launch returns is dropped, so a single action cannot be cancelled or
    // awaited on its own; it ends only when it finishes or when the scope is cancelled. An
    // exception thrown by the action is not caught here and is left to the scope's own
    // handling.
    scope.launch {
        // The same scope is handed on, so any further work the action starts in it is
        // cancelled along with this launch's scope. The argument order differs from this
        // helper's own parameter list (pacingId moves ahead of the states, scope goes between
        // pacingSuccess and isPacingLoading), so check both lists when adding or reordering a parameter.
        deletePacingAndReload(api, currentTeacher, pacingId, hasDataChanged, pacingMessage, pacingIsError, pacingSuccess, scope, isPacingLoading, pacingData)
    }
}
