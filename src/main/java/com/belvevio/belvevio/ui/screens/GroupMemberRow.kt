/*
 * Draws one group member as a row: a small dot, the member's name and, only while this group is
 * being edited, a round remove button. Tapping the name sets a flag remembered locally, which
 * shows a detail dialog for that member until the dialog's dismiss callback clears it. The remove
 * button hands off to RemoveMemberClick. It receives the shared groups state, so a removal changes
 * the list the parent screen reads and then syncs the group with the server.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont
import kotlinx.coroutines.CoroutineScope

internal class GroupMemberRow(
    private val isEditingThisGroup: Boolean,
    private val memberName: String,
    private val group: StudentGroup,
    private val member: StudentItemModel,
    private val coroutineScope: CoroutineScope,
    private val api: TeacherApiService,
    private val teacherId: Int,
    private val groups: MutableState<List<StudentGroup>>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This flag is remembered per row, so each member's dialog visibility survives
        // recomposition and resets to false when the row leaves composition.
        val showDetails = remember { mutableStateOf(false) }
        // The end padding shrinks from 10.dp to 6.dp while editing, leaving room for the 7.dp
        // spacer and 17.dp remove button that follow the name.
        Row(
            modifier = Modifier.padding(
                start = 10.dp,
                end = if (isEditingThisGroup) 6.dp else 10.dp,
                top = 5.dp,
                bottom = 5.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(PurpleMedium),
            )
            Spacer(Modifier.width(6.dp))
            // maxLines = 1 keeps long names on a single line, and clicking the name opens the
            // detail dialog drawn after the row.
            Text(
                text = memberName,
                modifier = Modifier.clickable { showDetails.value = true },
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold,
                color = PurpleDeep,
                fontFamily = AppFont,
                maxLines = 1,
            )
            // The remove button is composed only in edit mode, so outside editing a member cannot
            // be removed from this row.
            if (isEditingThisGroup) {
                Spacer(Modifier.width(7.dp))
                // Remembered so the click handler keeps its identity across recompositions.
                val onClick = remember(group, member, coroutineScope, api, teacherId) {
                    // The handler captures group and member as they are in this composition, and a
                    // changed group builds a new handler because group is one of the remember
                    // keys.
                    RemoveMemberClick(group, member, groups, coroutineScope, api, teacherId)
                }
                Box(
                    modifier = Modifier
                        .size(17.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "حذف عضو",
                        modifier = Modifier.size(10.dp),
                        tint = RedDanger,
                    )
                }
            }
        }
        // The dialog is drawn after the Row, outside it, only while the flag is set, and the
        // trailing lambda clears the flag to close it.
        if (showDetails.value) StudentDetailDialog(memberName, member) { showDetails.value = false }
    }
}
