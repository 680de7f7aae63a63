/*
 * Renders the confirm and cancel controls for deleting a student group, driven by two pieces of
 * state owned by the caller: the shown list of groups and the group awaiting deletion. Confirming
 * drops the group from that list, clears the pending group and starts the server delete in the
 * given scope. Cancelling only clears the pending group.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun StudentGroupDeleteButtons(
    targetGroup: StudentGroup,
    coroutineScope: CoroutineScope,
    api: TeacherApiService,
    teacherId: Int,
    groups: MutableState<List<StudentGroup>>,
    groupToDelete: MutableState<StudentGroup?>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The lambda is remembered so the same instance is handed to the Button across
        // recompositions until one of the keyed arguments changes.
        val onConfirm = remember(targetGroup, coroutineScope, api, teacherId) {
            {
                onConfirmDelete(targetGroup, coroutineScope, groups, groupToDelete, api, teacherId)
            }
        }
        Button(
            onClick = onConfirm,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = RedDanger),
            content = { DeleteGroupButtonText() }
        )
        Spacer(Modifier.height(8.dp))
        // Cancelling leaves the group list untouched; setting the pending group to null is its
        // only effect.
        val onCancel = remember {
            { groupToDelete.value = null }
        }
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            shape = RoundedCornerShape(14.dp),
            border = BorderStroke(1.dp, PurpleSoftBorder),
            content = { CancelButtonText() }
        )
    }
}

/**
 * Deletes optimistically: both states change at once on the calling thread, and only the server
 * request runs in a coroutine, so the screen updates before any response. Filtering by id removes
 * every entry with that id, e.g. ids [1, 2, 3] with group 2 gives [1, 3]; if nothing matches, the
 * list keeps the same contents.
 */
private fun onConfirmDelete(
    group: StudentGroup,
    scope: CoroutineScope,
    groups: MutableState<List<StudentGroup>>,
    groupToDelete: MutableState<StudentGroup?>,
    service: TeacherApiService,
    teacherId: Int
) {
    // Remove the group from the local list first, then delete it on the server
    groups.value = groups.value.filter { it.id != group.id }
    groupToDelete.value = null
    // The job is neither awaited nor kept, and deleteStudentGroup receives only the service,
    // teacher id and group id, never either state.
    scope.launch { deleteStudentGroup(service, teacherId, group.id) }
}
