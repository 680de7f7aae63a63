/*
 * Bridges the local group list and the server. Each helper launches in the given scope and returns
 * at once, and reloadGroupsFromServer returns the Job so a caller can join it.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Saves the group's name and members on the server. Fire-and-forget: the caller has already
 * changed the local list, and a failed save is not reflected back into it.
 */
fun syncGroupWithServer(scope: CoroutineScope, api: TeacherApiService, teacherId: Int, group: StudentGroup) {
    scope.launch { api.saveStudentGroupApi(teacherId, group.id, group.name, group.studentIds) }
}

/** Replaces the local groups with the server's list. */
fun reloadGroupsFromServer(scope: CoroutineScope, api: TeacherApiService, teacherId: Int, groups: MutableState<List<StudentGroup>>) =
    scope.launch {
        // groups is written only after the fetch returns, and each id list is copied into a
        // MutableList.
        groups.value = api.fetchStudentGroups(teacherId).map { dto ->
            StudentGroup(id = dto.id, name = dto.name, studentIds = dto.student_ids.toMutableList())
        }
    }
