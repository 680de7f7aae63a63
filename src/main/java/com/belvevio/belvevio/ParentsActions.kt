package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loader and callbacks of the parents section: each one starts its work in the screen's coroutine
// scope and returns at once.

fun loadParents(scope: CoroutineScope, api: TeacherApiService, isParentsLoading: MutableState<Boolean>, parentsData: MutableState<ParentsFormData?>, teacherId: Int) {
    scope.launch {
        isParentsLoading.value = true
        parentsData.value = api.getParentsData(teacherId)
        isParentsLoading.value = false
    }
}

internal fun addParent(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingParent: MutableState<Boolean>, parentMessage: MutableState<String?>, parentSuccess: MutableState<Boolean>, parentIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, parentSubmitCounter: MutableState<Int>, isParentsLoading: MutableState<Boolean>, parentsData: MutableState<ParentsFormData?>, studentId: Int, type: String, message: String) {
    scope.launch { submitParent(api, currentTeacher, studentId, type, message, isSubmittingParent, parentMessage, parentSuccess, parentIsDelete, hasDataChanged, parentSubmitCounter, scope, isParentsLoading, parentsData) }
}

/** The scaffold's "deleteParent" confirms a meeting; its states come in confirmMeetingAction's order. */
internal fun deleteParent(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, parentMessage: MutableState<String?>, parentSuccess: MutableState<Boolean>, parentIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, isParentsLoading: MutableState<Boolean>, parentsData: MutableState<ParentsFormData?>, recordId: Int) {
    scope.launch { confirmMeetingAction(api, currentTeacher, recordId, parentMessage, parentSuccess, parentIsDelete, hasDataChanged, scope, isParentsLoading, parentsData) }
}

/** The scaffold's "unlinkParent" deletes a record; its states come in deleteParentInteractionAction's order. */
internal fun unlinkParent(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, parentMessage: MutableState<String?>, parentIsDelete: MutableState<Boolean>, parentSuccess: MutableState<Boolean>, isParentsLoading: MutableState<Boolean>, parentsData: MutableState<ParentsFormData?>, recordId: Int) {
    scope.launch { deleteParentInteractionAction(api, currentTeacher, recordId, hasDataChanged, parentMessage, parentIsDelete, parentSuccess, scope, isParentsLoading, parentsData) }
}
