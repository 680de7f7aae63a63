/*
 * Renders the list of groups a student can be assigned to, and moves the student into a group when
 * its row is tapped. The group list and the student being assigned live in two MutableState
 * holders shared with the caller, which this content reads and writes. A tap rebuilds the whole
 * group list so the student sits only in the chosen group, then calls syncGroupWithServer for each
 * changed group, and finally clears the pending student. Each row shows a one-letter badge, the
 * group name and its member count.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits

import kotlinx.coroutines.CoroutineScope

internal class StudentGroupRowsContent(
    private val groupsState: MutableState<List<StudentGroup>>,
    private val student: StudentItemModel,
    private val coroutineScope: CoroutineScope,
    private val api: TeacherApiService,
    private val teacherId: Int,
    private val studentToAssignState: MutableState<StudentItemModel?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With no groups there is nothing to pick, so a centered muted hint replaces the list.
        if (groupsState.value.isEmpty()) {
            Text(
                "ابتدا باید حداقل یک گروه ایجاد کنید.",
                modifier = Modifier.fillMaxWidth(), color = TextMuted,
                fontSize = 12.sp, textAlign = TextAlign.Center, fontFamily = AppFont
            )
        }
        else {
            // A plain scrolling Column composes every group row at once rather than lazily, which
            // suits short group lists.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Iterates the list as of this composition; assigning a new list to groupsState
                // triggers recomposition and redraws the rows.
                groupsState.value.forEach { group ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(PurpleSoftBg)
                            .border(1.dp, PurpleSoftBorder, RoundedCornerShape(14.dp))
                            .clickable(
                                onClick = remember(group, student, coroutineScope, api, teacherId) {
                                    {
                                        // Move the student into this group and out of every other group
                                        var updatedGroupToSync: StudentGroup? = null
                                        // Other groups that held the student and lost them; each
                                        // needs its own server sync.
                                        val removedFromGroups = mutableListOf<StudentGroup>()
                                        // The full replacement list, built in the same order as
                                        // the current groups so row positions stay stable.
                                        val adjustedGroups = mutableListOf<StudentGroup>()
                                        // Reads groupsState.value at click time, not the list
                                        // captured at composition, so earlier edits are not lost
                                        // even though the remember keys omit the state holder.
                                        groupsState.value.forEach { g ->
                                            when {
                                                g.id == group.id -> {
                                                    // Filtering before adding keeps the id from
                                                    // appearing twice and puts it last, e.g. [3, 7] with
                                                    // student 3 becomes [7, 3], and [5] becomes [5, 3].
                                                    val newList = g.studentIds.filter { it != student.id }.toMutableList().apply { add(student.id) }
                                                    // copy yields a new group object, so the replacement
                                                    // list holds changed instances rather than the old
                                                    // ones being edited in place.
                                                    val updated = g.copy(studentIds = newList)
                                                    updatedGroupToSync = updated
                                                    adjustedGroups.add(updated)
                                                }
                                                // Any group other than the chosen one that still
                                                // lists the student loses them; groups that never
                                                // held them pass through unchanged.
                                                g.studentIds.contains(student.id) -> {
                                                    val newList = g.studentIds.filter { it != student.id }.toMutableList()
                                                    val updated = g.copy(studentIds = newList)
                                                    removedFromGroups.add(updated)
                                                    adjustedGroups.add(updated)
                                                }
                                                else -> adjustedGroups.add(g)
                                            }
                                        }
                                        // The local state is updated before any sync call is
                                        // issued, so the UI reflects the move right away.
                                        groupsState.value = adjustedGroups

                                        // The chosen group is synced first, and only when it was
                                        // found by id in the current list.
                                        updatedGroupToSync?.let { syncGroupWithServer(coroutineScope, api, teacherId, it) }

                                        // Each group the student left is synced in list order, one
                                        // call per group.
                                        removedFromGroups.forEach {
                                            syncGroupWithServer(coroutineScope, api, teacherId, it)
                                        }

                                        // Clearing the pending student marks the assignment as
                                        // finished once the local update and sync calls have been
                                        // issued.
                                        studentToAssignState.value = null
                                    }
                                }
                            )
                            .padding(horizontal = 12.dp, vertical = 9.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .size(30.dp)
                                    .clip(CircleShape)
                                    .background(Brush.linearGradient(listOf(PurpleMedium, PurpleDeep))),
                                contentAlignment = Alignment.Center
                            ) {
                                // The badge uses the first character of the trimmed name, e.g. "
                                // Math" gives "M"; an empty or blank name falls back to the fixed
                                // letter.
                                Text(
                                    text = group.name.trim().firstOrNull()?.toString() ?: "گ",
                                    color = Color.White,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    fontFamily = AppFont
                                )
                            }
                            Spacer(Modifier.width(9.dp))
                            // weight(1f) lets the name take the remaining width, so the count
                            // badge stays at the row's end, and long names are cut to one line
                            // with an ellipsis.
                            Text(
                                text = group.name,
                                modifier = Modifier.weight(1f),
                                color = PurpleDeep,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppFont,
                                textAlign = TextAlign.Right,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.White)
                                    .padding(horizontal = 7.dp, vertical = 3.dp)
                            ) {
                                // The count is the length of studentIds, passed through
                                // toPersianDigits before the label suffix is appended.
                                Text(
                                    text = "${group.studentIds.size.toString().toPersianDigits()} عضو",
                                    color = TextMuted,
                                    fontSize = 9.5.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppFont
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
