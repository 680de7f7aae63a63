/*
 * Removes one member from a group in local state by replacing that group, matched by id, in the
 * shared list, then pushes the updated group to the server.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal class RemoveMemberClick(
    private val group: StudentGroup,
    private val member: StudentItemModel,
    private val groups: MutableState<List<StudentGroup>>,
    private val coroutineScope: CoroutineScope,
    private val api: TeacherApiService,
    private val teacherId: Int,
) : () -> Unit {
    override fun invoke() {
        // The copy leaves the original group unchanged, the filter drops every entry equal to the
        // member's id, and an absent id leaves the list as it was.
        val updatedGroup = group.copy(
            studentIds = group.studentIds.filter { it != member.id }.toMutableList(),
        )
        groups.value = groups.value.map { if (it.id == group.id) updatedGroup else it }
        syncGroupWithServer(coroutineScope, api, teacherId, updatedGroup)
    }
}
