/*
 * Draws one group's card for a lazy list. An instance holds the screen's shared states and is
 * called with a list index. It finds the group, picks its members out of sortedStudents, builds a
 * count label and checks whether this group is the one whose members are being edited.
 * GroupCardBody then draws the header, action buttons and member chips. It gets every state and
 * the network objects so that its click handlers and chips can write back into them; scope,
 * service, teacherId and groupsState are used only by the chips.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.utils.toPersianDigits
import kotlinx.coroutines.CoroutineScope

/**
 * One instance can serve every row, because nothing here is stored per item and the group is
 * looked up from index on each call.
 */
internal class GroupCardContent(
    private val items: List<StudentGroup>,
    private val sortedStudents: List<StudentItemModel>,
    private val editingGroupIdState: MutableState<Long?>,
    private val groupToEditState: MutableState<StudentGroup?>,
    private val groupToDeleteState: MutableState<StudentGroup?>,
    private val scope: CoroutineScope,
    private val service: TeacherApiService,
    private val teacherId: Int,
    private val groupsState: MutableState<List<StudentGroup>>,
    private val currentTabState: MutableState<Int>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // index must lie within items, or the lookup throws.
        val group = items[index]
        // Members keep the order of sortedStudents, not of studentIds, and ids with no matching
        // student are skipped. For example, studentIds 5, 2, 9 with only students 2 and 5 present
        // gives members 2 then 5, and a count of two.
        val members = sortedStudents.filter { st -> st.id in group.studentIds }
        // The count is of matched members, so it can be smaller than the size of studentIds. An
        // empty list gives the fixed label. Otherwise the number is turned into Persian digits and
        // joined to a word that contains a zero-width non-joiner.
        val countText =
            if (members.isEmpty()) "بدون عضو" else "${members.size.toString().toPersianDigits()} دانش\u200cآموز"
        // The state holds a single id, so at most one group is in member-edit mode at a time; null
        // means none.
        val isEditingThisGroup = editingGroupIdState.value == group.id

        // The border is how the card shows edit mode: it is thicker and darker while this group is
        // being edited.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
            border = BorderStroke(
                width = if (isEditingThisGroup) 1.8.dp else 1.2.dp,
                color = if (isEditingThisGroup) PurpleMedium else PurpleSoftBorder
            )
        ) {
            GroupCardBody(
                members, isEditingThisGroup, group, countText,
                editingGroupIdState, groupToEditState, groupToDeleteState, scope,
                service, teacherId, groupsState, currentTabState
            )
        }
    }
}

/**
 * Header with the group's initial, name and member count and its three actions (edit members,
 * rename, delete), then the members as chips. While the members are edited, each chip can be
 * removed and a button leads to the free students, to add one.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun GroupCardBody(
    members: List<StudentItemModel>,
    isEditingThisGroup: Boolean,
    group: StudentGroup,
    countText: String,
    editingGroupIdState: MutableState<Long?>,
    groupToEditState: MutableState<StudentGroup?>,
    groupToDeleteState: MutableState<StudentGroup?>,
    scope: CoroutineScope,
    service: TeacherApiService,
    teacherId: Int,
    groupsState: MutableState<List<StudentGroup>>,
    currentTabState: MutableState<Int>
) {
    Column(Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(36.dp).clip(CircleShape)
                    .background(Brush.linearGradient(listOf(PurpleMedium, PurpleDeep))),
                contentAlignment = Alignment.Center
            ) {
                // The avatar letter is the first character of the trimmed name; a blank name falls
                // back to a fixed letter.
                Text(group.name.trim().firstOrNull()?.toString() ?: "گ", color = Color.White, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) takes the leftover width, so a long name wraps instead of pushing the
            // three buttons off the row.
            Column(Modifier.weight(1f)) {
                Text(group.name, color = TextMain, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
                Text(countText, color = TextMuted, fontSize = 11.sp, fontFamily = AppFont)
            }
            // The same button enters and leaves edit mode; its icon and description switch with
            // isEditingThisGroup.
            IconButton(onClick = ToggleEditingGroupClick(isEditingThisGroup, group, editingGroupIdState)) {
                Icon(
                    if (isEditingThisGroup) Icons.Default.Check else Icons.Default.GroupAdd,
                    contentDescription = if (isEditingThisGroup) "پایان ویرایش اعضا" else "ویرایش اعضا",
                    tint = PurpleMedium
                )
            }
            IconButton(onClick = EditGroupClick(group, groupToEditState)) {
                Icon(Icons.Default.Edit, contentDescription = "تغییر نام گروه", tint = PurpleMedium)
            }
            IconButton(onClick = DeleteGroupClick(group, groupToDeleteState)) {
                Icon(Icons.Default.Delete, contentDescription = "حذف گروه", tint = RedDanger)
            }
        }
        // An empty group gets no spacer and no FlowRow, so the header stands alone.
        if (members.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The chip content is built anew on each recomposition and called with this
                // FlowRowScope, so this FlowRow lays out its chips.
                StudentChipsContent(members, isEditingThisGroup, group, scope, service, teacherId, groupsState)(this)
            }
        }
        if (isEditingThisGroup) {
            // ResetTabAction sets currentTabState to 0; the button appears only while this group
            // is being edited.
            TextButton(onClick = ResetTabAction(currentTabState)) {
                Text("+ افزودن دانش‌آموز به گروه", color = PurpleMedium, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            }
        }
    }
}
