/*
 * Renders a right-to-left screen where a teacher sorts students into groups. Groups are fetched
 * from the server for teacherId, mapped into StudentGroup values and held in Compose state,
 * together with a sorted student list, counts and the students who are in no group. The header can
 * reload the list or open a dialog to add a group. Each group card can be expanded to show its
 * members, renamed, or passed to a delete dialog, and tapping a student opens a detail dialog.
 * Adds and renames change local state first and then send the group to the server in a coroutine,
 * so the list does not wait for a reply.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont

import kotlinx.coroutines.launch

// ─── Palette ─────────────────────────────────────────────────────────────────
internal val HeaderGradientStart = Color(0xFF3B0764)
/**
 * Colour of the numbers in the stat boxes.
 */
internal val PurpleDeep          = Color(0xFF5B21B6)
internal val PurpleMedium        = Color(0xFF8B5CF6)
/**
 * Private to this file and used here only to tint the edit icon on each group card.
 */
private val PurpleLight         = Color(0xFFA78BFA)
/**
 * Background of the count badge on the selected tab pill.
 */
internal val PurpleSoftBg        = Color(0xFFF5F3FF)
internal val PurpleSoftBorder    = Color(0xFFE9D5FF)
internal val PurplePillBg        = Color(0xFFEDE9FE)
internal val BgScaffold          = Color(0xFFF6F5FB)
internal val CardBorderColor     = Color(0xFFEAE6F6)
internal val TextMain            = Color(0xFF241C3F)
internal val TextMuted           = Color(0xFF6E6A86)
internal val TextSub             = Color(0xFF4C4766)
internal val RedDanger           = Color(0xFFDC2626)
private val RedSoftBg           = Color(0xFFFEF2F2)
private val RedSoftBorder       = Color(0xFFFECACA)

// تابع کمکی استخراج بصری و ایمن اسم دانش‌آموز
internal fun extractStudentName(student: StudentItemModel): String {
    // Gets the name by reflection: it looks through the fields declared on the model's runtime
    // class for the first one called name or studentName and returns its value if that value is a
    // String.
    return try {
        // declaredFields lists only the fields of that exact class, so a field inherited from a
        // superclass is not found.
        val nameField = student.javaClass.declaredFields.find {
            it.name == "name" || it.name == "studentName"
        }
        // isAccessible is set so that get can read a private backing field. If no field matches,
        // the value is null or not a String, or reflection throws, the Persian word for "student"
        // is returned instead.
        nameField?.isAccessible = true
        nameField?.get(student) as? String ?: "دانش‌آموز"
    } catch (e: Exception) {
        "دانش‌آموز"
    }
}

@Composable
fun StudentGroupsScreen(
    teacherId: Int,
    students: List<StudentItemModel>,
    onBack: () -> Unit
) {
    // Coroutines launched for reload and sync belong to this composition and are cancelled when
    // the screen leaves it.
    val coroutineScope = rememberCoroutineScope()
    // remember keeps a single service instance across recompositions instead of building one on
    // every pass.
    val api = remember { TeacherApiService() }

    // دریافت گروه‌ها از بک‌اند در اولین لود
    var groups by remember { mutableStateOf<List<StudentGroup>>(emptyList()) }
    // Starts as true so the spinner shows until the first fetch has replaced the empty list.
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on teacherId, so the fetch runs again, and an earlier one is cancelled, whenever the
    // id changes. Each DTO becomes a StudentGroup with its own mutable copy of student_ids.
    LaunchedEffect(teacherId) {
        isLoading = true
        groups = api.fetchStudentGroups(teacherId).map { dto ->
            StudentGroup(id = dto.id, name = dto.name, studentIds = dto.student_ids.toMutableList())
        }
        isLoading = false
    }

    // 1 selects the groups tab and 2 the unassigned tab. The screen opens on groups.
    var selectedTab by remember { mutableStateOf(1) }
    // Id of the one expanded group card, or null when all are collapsed. Tapping the expanded card
    // again sets it back to null.
    var groupFilter by remember { mutableStateOf<Long?>(null) }

    // Each of these four states drives one dialog composed after the main layout: a true flag or a
    // non-null value shows it, and resetting it closes it.
    var showAddDialog by remember { mutableStateOf(false) }
    var groupToEdit by remember { mutableStateOf<StudentGroup?>(null) }
    var groupToDelete by remember { mutableStateOf<StudentGroup?>(null) }
    var selectedStudent by remember { mutableStateOf<StudentItemModel?>(null) }

    // Unlike the first load, this leaves isLoading alone, so the current cards stay on screen
    // until the new list arrives.
    fun reloadGroupsFromServer() {
        coroutineScope.launch {
            groups = api.fetchStudentGroups(teacherId).map { dto ->
                StudentGroup(id = dto.id, name = dto.name, studentIds = dto.student_ids.toMutableList())
            }
        }
    }

    // Sends the group's id, name and member ids. The result of the call is not read, so local
    // state is never corrected from the server's reply.
    fun syncGroupWithServer(group: StudentGroup) {
        coroutineScope.launch {
            api.saveStudentGroupApi(teacherId, group.id, group.name, group.studentIds)
        }
    }

    // Sorted by id and recomputed only when a different students list is passed in.
    val sortedStudents = remember(students) { students.sortedBy { it.id } }
    // Set of every student id found in any group, rebuilt on each composition from the current
    // groups.
    val assignedIds = groups.flatMap { it.studentIds }.toSet()
    // شماره ردیف هر دانش‌آموز از ۱ و بر اساس ترتیب شناسه
    val unassignedStudents = remember(sortedStudents, assignedIds) {
        // Row numbers are given before filtering, so each student keeps their place in the full
        // sorted list. For example, with ids 3, 7 and 9 and only 7 in a group, the rows read "1."
        // for id 3 and "3." for id 9.
        sortedStudents
            .mapIndexed { index, student -> Pair(index + 1, student) }
            .filter { (_, student) -> student.id !in assignedIds }
    }

    // Forces right-to-left layout whatever the device locale, so Row children run right to left
    // and the auto-mirrored back arrow flips.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BgScaffold)
        ) {
            // Header bar. The title's weight(1f) pushes the three icon buttons to the far edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(HeaderGradientStart)
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Text(
                    "گروه‌بندی دانش‌آموزان",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = AppFont
                )
                // Refetches all groups for the teacher and replaces the local list.
                IconButton(onClick = { reloadGroupsFromServer() }) {
                    Icon(Icons.Filled.Refresh, contentDescription = null, tint = Color.White)
                }
                IconButton(onClick = { showAddDialog = true }) {
                    Icon(Icons.Filled.Add, contentDescription = null, tint = Color.White)
                }
            }

            // Three equal-width stat boxes: total students, groups and students with no group.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                QuickStatBox("👥", sortedStudents.size.toString(), "کل دانش‌آموزان", Modifier.weight(1f))
                QuickStatBox("📁", groups.size.toString(), "گروه‌ها", Modifier.weight(1f))
                QuickStatBox("⏳", unassignedStudents.size.toString(), "بدون گروه", Modifier.weight(1f))
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(PurplePillBg)
                    .padding(4.dp)
            ) {
                // Each pill shows the size of the list its tab displays, and tapping it only
                // changes selectedTab.
                TabPill(selectedTab == 1, "گروه‌ها", groups.size.toString()) { selectedTab = 1 }
                TabPill(selectedTab == 2, "بدون گروه", unassignedStudents.size.toString()) { selectedTab = 2 }
            }

            // The spinner replaces both lists while isLoading is true, and only the first load
            // sets it.
            if (isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = PurpleMedium)
                }
            } else if (selectedTab == 1) {
                // Group cards. Members are filtered from sortedStudents, so they appear in id
                // order. Ids in a group that match no student in students are simply not listed.
                LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    items(groups) { group ->
                        val members = sortedStudents.filter { it.id in group.studentIds }
                        // Tapping anywhere on the card toggles it open or closed. Opening one card
                        // closes any other, because only one id is kept.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(Color.White)
                                .border(1.dp, CardBorderColor, RoundedCornerShape(16.dp))
                                .clickable { groupFilter = if (groupFilter == group.id) null else group.id }
                                .padding(12.dp)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    group.name,
                                    modifier = Modifier.weight(1f),
                                    color = TextMain,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    fontFamily = AppFont
                                )
                                // Stores this group so the edit dialog below opens with its
                                // current name.
                                IconButton(onClick = { groupToEdit = group }) {
                                    Icon(Icons.Filled.Edit, contentDescription = null, tint = PurpleLight)
                                }
                                IconButton(onClick = { groupToDelete = group }) {
                                    Icon(Icons.Filled.Delete, contentDescription = null, tint = RedDanger)
                                }
                            }
                            // اعضای گروه فقط برای گروه انتخاب‌شده نمایش داده می‌شوند
                            if (groupFilter == group.id) {
                                // Each member's name is tappable and opens the same detail dialog
                                // as the unassigned list.
                                members.forEach { student ->
                                    Text(
                                        extractStudentName(student),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable { selectedStudent = student }
                                            .padding(vertical = 6.dp),
                                        color = TextMuted,
                                        fontSize = 12.sp,
                                        fontFamily = AppFont
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    // Destructures the (row number, student) pairs built in unassignedStudents.
                    items(unassignedStudents) { (number, student) ->
                        Text(
                            "$number. ${extractStudentName(student)}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color.White)
                                .clickable { selectedStudent = student }
                                .padding(12.dp),
                            color = TextMain,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFont
                        )
                    }
                }
            }
        }
    }

    // The dialogs sit outside the CompositionLocalProvider block above, so each one sets
    // right-to-left layout again.
    selectedStudent?.let { s ->
        val displayName = extractStudentName(s)
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            StudentDetailDialog(
                name = displayName,
                model = s,
                onDismiss = { selectedStudent = null }
            )
        }
    }

    if (showAddDialog) {
        // Remembered inside the if block, so the typed text is dropped when the dialog closes and
        // the next add starts empty.
        var newGroupNameInput by remember { mutableStateOf("") }
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            AddGroupDialog(
                name = newGroupNameInput,
                onNameChange = { newGroupNameInput = it },
                onDismiss = { showAddDialog = false },
                onConfirm = {
                    val newName = newGroupNameInput.trim()
                    if (newName.isNotEmpty()) {
                        // The new group gets a local id from the current time in milliseconds, and
                        // that same id is sent to the server by the sync call. A trimmed blank
                        // name closes the dialog without adding anything.
                        val newGroup = StudentGroup(id = System.currentTimeMillis(), name = newName, studentIds = mutableListOf())
                        // Assigns a new list instead of changing the old one, so Compose sees the
                        // state change and recomposes.
                        groups = groups + newGroup
                        syncGroupWithServer(newGroup)
                        // Switches to the groups tab so the new group is visible after confirming.
                        selectedTab = 1
                    }
                    showAddDialog = false
                }
            )
        }
    }

    // editNameInput is created when this block enters composition and dropped when groupToEdit
    // becomes null, so each edit starts from that group's current name.
    groupToEdit?.let { gToEdit ->
        var editNameInput by remember { mutableStateOf(gToEdit.name) }

        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            AlertDialog(
                onDismissRequest = { groupToEdit = null },
                confirmButton = {
                    TextButton(onClick = {
                        val newName = editNameInput.trim()
                        if (newName.isNotEmpty()) {
                            // Keeps the same id and member list object and changes only the name.
                            // A blank name leaves the group as it was and just closes the dialog.
                            val updatedGroup = StudentGroup(id = gToEdit.id, name = newName, studentIds = gToEdit.studentIds)
                            // Replaces the group whose id matches, keeping its position in the
                            // list.
                            groups = groups.map { if (it.id == gToEdit.id) updatedGroup else it }
                            syncGroupWithServer(updatedGroup)
                        }
                        groupToEdit = null
                    }) {
                        Text("ذخیره", color = PurpleMedium, fontWeight = FontWeight.Bold, fontFamily = AppFont)
                    }
                },
                title = {
                    Text("ویرایش گروه", color = TextMain, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
                },
                text = {
                    OutlinedTextField(
                        value = editNameInput,
                        onValueChange = { editNameInput = it },
                        singleLine = true
                    )
                },
                shape = RoundedCornerShape(24.dp),
                containerColor = Color.White
            )
        }
    }

    // The confirm slot is given the scope, the service, the current list and callbacks to replace
    // the list and close the dialog. The body shows only the group's name.
    groupToDelete?.let { gToDelete ->
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            AlertDialog(
                onDismissRequest = { groupToDelete = null },
                confirmButton = {
                    DeleteGroupContent(
                        targetGroup = gToDelete,
                        coroutineScope = coroutineScope,
                        api = api,
                        teacherId = teacherId,
                        groups = groups,
                        onGroupsChange = { groups = it },
                        onDismiss = { groupToDelete = null }
                    )
                },
                title = {
                    Text("حذف گروه", color = TextMain, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
                },
                text = {
                    Text(gToDelete.name, color = TextMuted, fontFamily = AppFont)
                },
                shape = RoundedCornerShape(24.dp),
                containerColor = Color.White
            )
        }
    }
}

// ─── قطعات کمکی و ریز کارت‌های آمار ─────────────────────────────────────────

@Composable
private fun QuickStatBox(icon: String, value: String, label: String, modifier: Modifier = Modifier) {
    // Card with an emoji and a number on one line and a small caption below. The caller's modifier
    // comes first, so its weight sets the card's width.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .border(1.dp, CardBorderColor, RoundedCornerShape(14.dp))
            .padding(horizontal = 0.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(icon, color = Color.Unspecified, fontSize = 11.sp)
                Spacer(Modifier.width(4.dp))
                Text(value, color = PurpleDeep, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
            }
            Spacer(Modifier.height(1.dp))
            // The label is drawn as the small caption under the value.
            Text(label, color = TextMuted, fontSize = 9.5.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
        }
    }
}

@Composable
internal fun RowScope.TabPill(selected: Boolean, text: String, count: String, onClick: () -> Unit) {
    // Background and elevation each animate over 250 ms when the pill becomes selected or
    // unselected.
    val bg by animateColorAsState(if (selected) Color.White else Color.Transparent, animationSpec = tween(250))
    val elevation by animateDpAsState(if (selected) 4.dp else 0.dp, animationSpec = tween(250))

    // weight(1f) from RowScope splits the row evenly between the pills. The shadow comes before
    // the clip so it is drawn outside the rounded shape.
    Box(
        modifier = Modifier
            .weight(1f)
            .shadow(elevation, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .clickable { onClick() }
            .padding(horizontal = 0.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label and count switch colour and weight together with the pill's selected
            // state.
            Text(text, color = if (selected) PurpleMedium else TextMuted, fontSize = 12.sp, fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Bold, fontFamily = AppFont)
            Spacer(Modifier.width(6.dp))
            // Count badge: a soft purple background when selected and translucent white otherwise.
            Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(if (selected) PurpleSoftBg else Color.White.copy(alpha = 0.6f)).padding(horizontal = 7.dp, vertical = 1.dp)) {
                Text(count, color = if (selected) PurpleMedium else TextMuted, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
            }
        }
    }
}
