/*
 * Renders a right-to-left weekly class schedule screen with a gradient header and back arrow, a
 * form for adding one bell entry, and the existing entries grouped under weekday headers.
 * ScheduleScreen's one piece of state is the row awaiting delete confirmation. ScheduleRowCard's
 * trash button sets it, and DeleteScheduleDialog clears it on cancel, or after handing the row's
 * id to onDeleteSchedule. AddScheduleForm keeps its own day, bell and subject choices and passes
 * them to onAddSchedule. Loading, saving and deleting happen in the caller: the screen only reads
 * data, isLoading and isSubmitting, and reports user actions through callbacks.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider

import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.ScheduleRowModel
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.BrandNavyLight
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Internal, so other files in the module can share this navy. The light variant is private and is
 * read only by the header gradient below.
 */
internal val ScheduleNavy      = BrandNavy
private val ScheduleNavyLight = BrandNavyLight

/**
 * This order sets both the day dropdown entries and the order of day sections in the list. Rows
 * are matched to a section by exact string equality with dayOfWeek, so a stored day spelled
 * differently, including its joiner characters, gets no section and is not shown.
 */
internal val weekDays = listOf("شنبه","یکشنبه","دوشنبه","سه‌شنبه","چهارشنبه","پنجشنبه","جمعه")
/**
 * Seven labels offered by the bell dropdown; the chosen label is sent unchanged as bellName. This
 * list does not sort anything: inside a day, rows keep the order they have in data.schedule.
 */
internal val bells    = listOf("زنگ اول","زنگ دوم","زنگ سوم","زنگ چهارم","زنگ پنجم","زنگ ششم","فوق‌العاده")

/**
 * Stateless apart from the pending delete target. The content is a three-way branch on isLoading
 * and data, and every change to the schedule goes out through the two callbacks.
 */
@Composable
fun ScheduleScreen(
    data: ScheduleFormData?,
    isLoading: Boolean,
    isSubmitting: Boolean,
    onBack: () -> Unit,
    onAddSchedule: (dayOfWeek: String, bellName: String, teacherSubjectId: Int) -> Unit,
    onDeleteSchedule: (scheduleId: Int) -> Unit
) {
    // Null means no dialog. Held with remember, so it survives recomposition but is not saved
    // across activity recreation.
    var scheduleToDelete by remember { mutableStateOf<ScheduleRowModel?>(null) }

    // Composed outside the RTL provider below, so the dialog uses the surrounding layout
    // direction. onConfirm reads the state's id before setting it to null; the null then removes
    // the dialog on the next recomposition.
    scheduleToDelete?.let { row ->
        DeleteScheduleDialog(
            row = row,
            onDismiss = { scheduleToDelete = null },
            onConfirm = {
                onDeleteSchedule(scheduleToDelete!!.id)
                scheduleToDelete = null
            }
        )
    }

    // Forces right-to-left layout for the whole screen. Row children therefore start at the right
    // edge, and each dropdown anchor's TopStart is its top-right corner.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // One scrolling column with no lazy list, so every schedule card is composed at once; fine
        // for a weekly table of a few dozen rows.
        Column(
            modifier = Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())
        ) {
            // The header is a plain row with a navy-to-light gradient, not a Scaffold top bar, so
            // it scrolls away with the content.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .background(Brush.linearGradient(listOf(ScheduleNavy, ScheduleNavyLight)))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the 22dp icon is clickable, so the tap target is the icon itself.
                Icon(
                    Icons.Default.ArrowBack, contentDescription = "برگشت",
                    modifier = Modifier.size(22.dp).clickable(onClick = onBack),
                    tint = Color.White
                )
                Spacer(Modifier.width(10.dp))
                Column {
                    Text("🗓️ برنامه هفتگی شما", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    Text("ثبت، مشاهده و مدیریت زنگ‌های کلاسی", color = Color.White.copy(alpha = 0.85f), fontSize = 10.sp)
                }
            }

            Spacer(Modifier.height(16.dp))

            // Three cases. Loading with no data shows a spinner. Any non-null data shows the form
            // and list, even while isLoading is true, so a refresh keeps the old content on
            // screen. Null data when not loading shows the error text. Example: isLoading=true
            // with data present takes the second branch and shows no spinner.
            if (isLoading && data == null) {
                Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ScheduleNavy)
                }
            } else if (data != null) {
                // ✅ Add Schedule Form
                AddScheduleForm(data = data, onAdd = onAddSchedule, isSubmitting = isSubmitting)
                Spacer(Modifier.height(18.dp))

                // ✅ Current Schedule grouped by day
                if (data.schedule.isEmpty()) {
                    // Shown when the form has subjects to choose from but no entries exist yet;
                    // the add form above stays usable.
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp)
                            .clip(RoundedCornerShape(14.dp)).background(Color(0xFFF8FAFC)).padding(vertical = 24.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("🗓️", fontSize = 26.sp)
                            Spacer(Modifier.height(6.dp))
                            Text("هنوز برنامه‌ای ثبت نکرده‌ای", color = TextHint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                } else {
                    // Grouping walks the seven fixed days and filters the whole schedule for each
                    // one, so there are seven passes over n rows. Example: two rows on شنبه and
                    // one on جمعه give two sections, with header counts 2 then 1, in weekDays
                    // order.
                    weekDays.forEach { day ->
                        val dayRows = data.schedule.filter { it.dayOfWeek == day }
                        // Days with no rows get no header at all, rather than an empty section.
                        if (dayRows.isNotEmpty()) {
                            DaySectionHeader(day, dayRows.size)
                            // Each card's lambda captures its own row, so tapping a trash icon
                            // selects exactly that entry for the confirmation dialog.
                            dayRows.forEach { row ->
                                ScheduleRowCard(row, onClick = { scheduleToDelete = row })
                                Spacer(Modifier.height(7.dp))
                            }
                            Spacer(Modifier.height(6.dp))
                        }
                    }
                }
            } else {
                // Reached only when data is null and isLoading is false, such as after a failed
                // fetch.
                Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                    Text("خطا در دریافت اطلاعات", color = TextHint, fontSize = 13.sp)
                }
            }

            // Trailing space so the last card can scroll clear of the bottom edge.
            Spacer(Modifier.height(60.dp))
        }
    }
}

// ─── Add Schedule Form ────────────────────────────────────────────────────────
@Composable
private fun AddScheduleForm(
    data: ScheduleFormData,
    onAdd: (String, String, Int) -> Unit,
    isSubmitting: Boolean
) {
    // Form-local choices. A blank day or bell, or a subject id of 0, means nothing is chosen yet.
    // Because they live in remember here, they are lost whenever the form leaves composition, for
    // example when data turns null.
    var selectedDay        by remember { mutableStateOf("") }
    var selectedBell       by remember { mutableStateOf("") }
    var selectedSubjectId  by remember { mutableStateOf(0) }

    // At most one menu is open at a time: each anchor's click toggles its own flag and clears the
    // other two.
    var dayExpanded     by remember { mutableStateOf(false) }
    var bellExpanded    by remember { mutableStateOf(false) }
    var subjectExpanded by remember { mutableStateOf(false) }

    // Recomputed on every recomposition from the current subjects. If the chosen id is no longer
    // in data.subjects, it becomes null and the placeholder text shows again.
    val selectedItem = data.subjects.find { it.id == selectedSubjectId }
    // All three fields must be chosen. A subject id must be above zero, so the initial 0 counts as
    // unset. Example: a day and a bell picked with subject 0 gives false, and the save button
    // stays disabled.
    val isValid = selectedDay.isNotBlank() && selectedBell.isNotBlank() && selectedSubjectId > 0

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("➕ ثبت زنگ جدید", color = ScheduleNavy, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(10.dp))

            // Day
            Text("روز هفته ", color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // The Box anchors the DropdownMenu to the field, so the menu opens below it at the
            // start edge.
            Box(contentAlignment = Alignment.TopStart) {
                // The border turns navy while this menu is open, as a visual cue of which field is
                // active.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp)).background(Color.White)
                        .border(1.dp, if (dayExpanded) ScheduleNavy else CardBorder, RoundedCornerShape(10.dp))
                        .clickable { dayExpanded = !dayExpanded; bellExpanded = false; subjectExpanded = false }
                        .padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = selectedDay.ifBlank { "انتخاب روز..." },
                        modifier = Modifier.weight(1f),
                        color = if (selectedDay.isBlank()) TextHint else TextPrimary,
                        fontSize = 12.sp, fontWeight = FontWeight.Bold
                    )
                    Text(if (dayExpanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
                }
                // Height is capped at 200dp, so longer lists scroll inside the menu.
                // onDismissRequest closes it on an outside tap or back press without changing the
                // selection.
                DropdownMenu(
                    expanded = dayExpanded, onDismissRequest = { dayExpanded = false },
                    modifier = Modifier.heightIn(max = 200.dp)
                ) {
                    // Picking an entry stores the day string itself and closes the menu.
                    weekDays.forEach { day ->
                        DropdownMenuItem(
                            text = { Text(day, fontSize = 12.sp, fontWeight = FontWeight.Bold) },
                            onClick = { selectedDay = day; dayExpanded = false },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))

            // Bell
            Text("زنگ کلاسی ", color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Box(contentAlignment = Alignment.TopStart) {
                // Same toggle pattern as the day field: open this menu and close the other two.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp)).background(Color.White)
                        .border(1.dp, if (bellExpanded) ScheduleNavy else CardBorder, RoundedCornerShape(10.dp))
                        .clickable { bellExpanded = !bellExpanded; dayExpanded = false; subjectExpanded = false }
                        .padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = selectedBell.ifBlank { "انتخاب زنگ..." },
                        modifier = Modifier.weight(1f),
                        color = if (selectedBell.isBlank()) TextHint else TextPrimary,
                        fontSize = 12.sp, fontWeight = FontWeight.Bold
                    )
                    Text(if (bellExpanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
                }
                DropdownMenu(
                    expanded = bellExpanded, onDismissRequest = { bellExpanded = false },
                    modifier = Modifier.heightIn(max = 200.dp)
                ) {
                    // The bell label string is stored directly as the selection, with no index.
                    bells.forEach { bell ->
                        DropdownMenuItem(
                            text = { Text(bell, fontSize = 12.sp, fontWeight = FontWeight.Bold) },
                            onClick = { selectedBell = bell; bellExpanded = false },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))

            // Subject
            Text("درس و کلاس ", color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Box(contentAlignment = Alignment.TopStart) {
                // Same toggle pattern as the other two fields, for the subject menu.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp)).background(Color.White)
                        .border(1.dp, if (subjectExpanded) ScheduleNavy else CardBorder, RoundedCornerShape(10.dp))
                        .clickable { subjectExpanded = !subjectExpanded; dayExpanded = false; bellExpanded = false }
                        .padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows subject and class joined by a dash on one line, ellipsized, so long
                    // names cannot push the arrow out of the row.
                    Text(
                        text = selectedItem?.let { "${it.subjectName} — ${it.className}" } ?: "انتخاب درس...",
                        modifier = Modifier.weight(1f),
                        color = if (selectedItem == null) TextHint else TextPrimary,
                        fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1, softWrap = false
                    )
                    Text(if (subjectExpanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
                }
                DropdownMenu(
                    expanded = subjectExpanded, onDismissRequest = { subjectExpanded = false },
                    modifier = Modifier.heightIn(max = 200.dp)
                ) {
                    // Every item offered by data.subjects appears. Only its id is stored, and
                    // selectedItem looks it up again for display.
                    data.subjects.forEach { item ->
                        DropdownMenuItem(
                            text = {
                                Column(Modifier.widthIn(max = 260.dp)) {
                                    // Each entry is capped at 260dp wide, and both lines are
                                    // clipped to one line with an ellipsis, to keep the menu
                                    // narrow.
                                    Text(item.subjectName, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    Text("کلاس ${item.className}", fontSize = 10.sp, color = TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                            },
                            onClick = { selectedSubjectId = item.id; subjectExpanded = false },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 3.dp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))

            // onAdd gets the current values before they are cleared. Clearing happens right after
            // the callback returns, without waiting for the caller's result. After a tap the
            // fields reset, isValid becomes false, and the button stays disabled until all three
            // are picked again.
            Button(
                onClick = {
                    onAdd(selectedDay, selectedBell, selectedSubjectId)
                    selectedDay = ""; selectedBell = ""; selectedSubjectId = 0
                },
                modifier = Modifier.fillMaxWidth().height(44.dp),
                enabled = isValid && !isSubmitting,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ScheduleNavy, contentColor = Color.White)
            ) {
                // While submitting, the label is swapped for a small white spinner. The button
                // keeps its fixed 44dp height.
                if (isSubmitting) {
                    androidx.compose.material3.CircularProgressIndicator(
                        modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp
                    )
                } else {
                    Text("ثبت زنگ 💾", fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}

// ─── Day Section Header ───────────────────────────────────────────────────────
@Composable
private fun DaySectionHeader(day: String, count: Int) {
    // The tinted strip shows the day name at the start and the row count at the end.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .background(ScheduleNavy.copy(alpha = 0.08f)).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("📅", fontSize = 12.sp)
        Spacer(Modifier.width(7.dp))
        Text(day, modifier = Modifier.weight(1f), color = ScheduleNavy, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
        // The count is turned into a decimal string and passed through toPersianDigits before the
        // unit label is appended.
        Text("${count.toString().toPersianDigits()} زنگ", color = TextHint, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}

// ─── Schedule Row Card ────────────────────────────────────────────────────────
@Composable
private fun ScheduleRowCard(row: ScheduleRowModel, onClick: () -> Unit) {
    // The card itself is not clickable. Only the trash circle reacts, and its onClick comes from
    // the parent, which uses it to open the delete dialog.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Badge showing the bell label at the start edge of the card.
        Box(
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                .background(ScheduleNavy.copy(alpha = 0.1f))
                .padding(horizontal = 9.dp, vertical = 5.dp)
        ) {
            Text(row.bellName, color = ScheduleNavy, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(9.dp))
        Column(modifier = Modifier.weight(1f)) {
            // Subject is one ellipsized line. The class line below has no line limit.
            Text(row.subjectName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, softWrap = false)
            Text("کلاس ${row.className}", color = TextSecondary, fontSize = 10.sp)
        }
        Spacer(Modifier.width(6.dp))
        // A 30dp circular tap target; clipping to CircleShape before clickable keeps the ripple
        // round.
        Box(
            modifier = Modifier.size(30.dp).clip(CircleShape)
                .background(Color(0xFFDC2626).copy(alpha = 0.08f))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text("🗑️", fontSize = 13.sp)
        }
    }
}

// ─── Delete Dialog ────────────────────────────────────────────────────────────
@Composable
private fun DeleteScheduleDialog(row: ScheduleRowModel, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Both actions sit in one row inside confirmButton, and dismissButton is left empty, so this
    // row alone sets their equal widths. The dialog never closes itself: the parent removes it
    // when it sets its state to null.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.Top) {
                // Cancel calls the same onDismiss as an outside tap or back press.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f).height(46.dp),
                    shape = RoundedCornerShape(50)
                ) { Text("انصراف", fontSize = 13.sp, fontWeight = FontWeight.Bold) }
                Spacer(Modifier.width(8.dp))
                // Confirm only calls onConfirm; the actual deletion happens in the caller.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f).height(46.dp),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFDC2626),
                        contentColor = Color.White
                    )
                ) { Text("🗑️ حذف", fontSize = 13.sp, fontWeight = FontWeight.ExtraBold) }
            }
        },
        dismissButton = {},
        title = {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("حذف برنامه زنگ", fontWeight = FontWeight.ExtraBold, fontSize = 17.sp)
            }
        },
        text = {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // Names the subject, day and bell, so the user can tell which entry will go when
                // the same subject appears more than once a week.
                Text(
                    text = "آیا از حذف «${row.subjectName}» در ${row.dayOfWeek} (${row.bellName}) مطمئن هستید؟",
                    color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(6.dp))
                Text("کلاس ${row.className}", color = TextSecondary, fontSize = 11.sp)
                Spacer(Modifier.height(10.dp))
                Text("⚠️ این عملیات غیرقابل بازگشت است.", color = Color(0xFFDC2626), fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White
    )
}
