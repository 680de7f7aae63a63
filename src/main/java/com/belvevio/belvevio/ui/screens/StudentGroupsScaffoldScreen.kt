/*
 * Hosts the student grouping screen and owns every piece of its state. Groups load once per
 * teacherId through reloadGroupsFromServer, and each composition then derives the set of assigned
 * ids and the list of free students from groups. The scaffold body and the three dialogs receive
 * the MutableState objects themselves and change the screen by writing to them. A non-null
 * studentToAssign, groupToEdit or groupToDelete shows the matching dialog, and setting it back to
 * null closes it.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont

/**
 * The groups screen that also assigns students: groups and free students in two tabs, creating,
 * renaming and deleting groups, and adding or removing members. It holds the states its parts
 * write (StudentGroupsScreenScaffoldContent and its dialogs).
 */
@Composable
fun StudentGroupsScaffoldScreen(
    teacherId: Int,
    students: List<StudentItemModel>,
    onBack: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered so one service instance serves every recomposition and every launched request.
    val api = remember { TeacherApiService() }

    // Children change groups by assigning a new list to groups.value. The screen recomposes on
    // that assignment, not on changes made inside a group's studentIds.
    val groups = remember { mutableStateOf<List<StudentGroup>>(emptyList()) }
    // Starts true so the first frame shows loading before the effect has run.
    var isLoading by remember { mutableStateOf(true) }
    // Tab 1 lists the groups and tab 0 the students without a group.
    val currentTab = remember { mutableStateOf(1) }
    val showCreateDialog = remember { mutableStateOf(false) }
    val groupNameInput = remember { mutableStateOf("") }
    val studentToAssign = remember { mutableStateOf<StudentItemModel?>(null) }
    val editingGroupId = remember { mutableStateOf<Long?>(null) }
    val groupToEdit = remember { mutableStateOf<StudentGroup?>(null) }
    val groupToDelete = remember { mutableStateOf<StudentGroup?>(null) }

    // Keyed on teacherId, so a new teacher cancels this block and starts a new load. join waits
    // for the fetch job, which runs in coroutineScope rather than here, so isLoading turns false
    // only after groups holds the fetched list.
    LaunchedEffect(teacherId) {
        isLoading = true
        reloadGroupsFromServer(coroutineScope, api, teacherId, groups).join()
        isLoading = false
    }

    val sortedStudents = remember(students) { students.sortedBy { it.id } }
    // Built anew on each composition from every group's members, so a student in two groups counts
    // once.
    val assignedIds = groups.value.flatMap { it.studentIds }.toSet()
    // Row numbers count from 1 in id order, so a student keeps the number while free.
    val availableStudentsWithIndex = remember(sortedStudents, assignedIds) {
        // Example: sorted ids 3, 5, 9 with 5 in a group give the pairs (1, 3) and (3, 9). The
        // remember key compares the set by content, so equal membership reuses the cached list
        // even though a new set is built each time.
        sortedStudents.mapIndexed { index, student -> Pair(index + 1, student) }
            .filter { (_, student) -> student.id !in assignedIds }
    }

    // Everything inside is laid out right to left, the dialogs included, and the AutoMirrored
    // arrow flips to match.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Scaffold(
            containerColor = BgScaffold,
            topBar = {
                Row(
                    modifier = Modifier.fillMaxWidth().background(HeaderGradientStart).padding(horizontal = 8.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
                    }
                    Text("گروه‌بندی دانش‌آموزان", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
                }
            }
        ) { paddingValues ->
            StudentGroupsScreenScaffoldContent(
                paddingValues = paddingValues,
                isLoading = isLoading,
                currentTab = currentTab,
                onCurrentTabChange = { currentTab.value = it },
                onShowCreateDialogChange = { showCreateDialog.value = it },
                groups = groups,
                sortedStudents = sortedStudents,
                availableStudentsWithIndex = availableStudentsWithIndex,
                coroutineScope = coroutineScope,
                api = api,
                teacherId = teacherId,
                studentToAssign = studentToAssign,
                editingGroupId = editingGroupId,
                groupToEdit = groupToEdit,
                groupToDelete = groupToDelete
            )
        }

        if (showCreateDialog.value) {
            // CreateGroupDialog(...) builds a composable that the trailing () invokes at once. It
            // is handed showCreateDialog, currentTab and groups as states it may write.
            CreateGroupDialog(showCreateDialog, coroutineScope, api, teacherId, groupNameInput, currentTab, groups)()
        }

        // Shown while a student is selected. The dialog gets studentToAssign itself, and the
        // display name is extracted again on each composition.
        studentToAssign.value?.let { student ->
            AssignStudentDialog(studentToAssign, extractStudentName(student), groups, student, coroutineScope, api, teacherId)()
        }

        groupToEdit.value?.let { group ->
            // The field starts from the group's name each time the dialog opens for a group.
            val editNameInput = remember(group) { mutableStateOf(group.name) }
            // Dismissing clears groupToEdit, which removes the dialog and drops its remembered
            // editNameInput.
            AlertDialog(
                onDismissRequest = { groupToEdit.value = null },
                confirmButton = { GroupActionButtons(group, coroutineScope, api, teacherId, editNameInput, groups, groupToEdit)() },
                title = { Text("تغییر نام گروه", color = PurpleMedium, fontWeight = FontWeight.Black, fontFamily = AppFont, fontSize = 15.sp) },
                text = { GroupNameField(editNameInput)() },
                shape = RoundedCornerShape(24.dp),
                containerColor = Color.White
            )
        }

        // Follows the same pattern as the edit dialog: a non-null groupToDelete shows it, and its
        // buttons receive that state along with groups.
        groupToDelete.value?.let { group ->
            AlertDialog(
                onDismissRequest = { groupToDelete.value = null },
                confirmButton = { StudentGroupDeleteButtons(group, coroutineScope, api, teacherId, groups, groupToDelete) },
                title = { Text("حذف گروه", color = RedDanger, fontWeight = FontWeight.Black, fontFamily = AppFont, fontSize = 15.sp) },
                text = { StudentGroupDeleteMessage(group) },
                shape = RoundedCornerShape(24.dp),
                containerColor = Color.White
            )
        }
    }
}
