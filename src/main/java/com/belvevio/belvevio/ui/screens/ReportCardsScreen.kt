/*
 * Shows a class's report cards one student at a time. ReportCardsScreen uses isLoading and data to
 * choose between a spinner, a retry box and the content. It keeps only the picked student's id and
 * resolves it against the current list on every composition. ReportStudentSelector reports a
 * picked id back; ReportTable draws a header row, and ReportRow draws one line per subject using
 * the same column weights. All four action buttons are ReportButton calls whose label slots take
 * the RowScope label composables, and the whole screen is laid out right-to-left.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.ReportStudentModel
import com.belvevio.belvevio.models.ReportSubjectModel
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.ui.theme.gradeColorFor
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * This accent pair colors the header gradient. The darker one also colors the spinner, the retry
 * button and the selector's border while its menu is open.
 */
private val ReportsIndigo = Color(0xFF4338CA)
private val ReportsIndigoLight = Color(0xFF6366F1)

/**
 * One student's report card at a time, picked from the class, in the columns of the PDF. The PDF
 * and share buttons act on the picked student (null while none is listed) or on the whole class.
 */
@Composable
fun ReportCardsScreen(
    data: ReportCardsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onStudentPdf: (ReportStudentModel?) -> Unit,
    onStudentShare: (ReportStudentModel?) -> Unit,
    onClassPdf: () -> Unit,
    onClassShare: () -> Unit
) {
    // The first student is picked until another one is; a reload keeps the pick by id.
    var selectedId by remember { mutableStateOf<Int?>(null) }
    // Null data and a null or empty student list all give an empty list here, which leads to the
    // no-students message below.
    val students = data?.students.orEmpty()
    // For example, with students 7 and 9 and selectedId 9, student 9 is shown. If a reload drops
    // 9, the screen falls back to 7 while selectedId still holds 9. With no students, selected is
    // null.
    val selected = students.firstOrNull { it.studentId == selectedId } ?: students.firstOrNull()

    // Forces right-to-left layout for everything inside, whatever the device locale, so rows start
    // at the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(Modifier.fillMaxSize().background(Color(0xFFF3F5F9)).verticalScroll(rememberScrollState())) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(ReportsIndigo, ReportsIndigoLight)))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.ArrowBack, contentDescription = "برگشت", modifier = Modifier.size(22.dp).clickable { onBack() }, tint = Color.White)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text("📑 کارنامه‌ها", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    if (data != null) {
                        // The date subtitle needs data, so it is absent during the first load and
                        // after a failed one.
                        Text(
                            "تاریخ: ${data.todayShamsi.toPersianDigits()}  |  نوبت ارزشیابی: ${data.currentMonthName}ماه",
                            color = Color.White.copy(alpha = 0.85f), fontSize = 10.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // Branch order matters. The first branch catches only loading with no data, so a
            // reload with old data keeps showing the old content instead of a spinner.
            when {
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ReportsIndigo)
                }
                // Reached once loading has stopped and there is still no data to show.
                data == null -> Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("⚠️", fontSize = 40.sp)
                    Spacer(Modifier.height(12.dp))
                    Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = onRetry, shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = ReportsIndigo)) {
                        Text("تلاش مجدد")
                    }
                }
                else -> Column(Modifier.padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The class-wide buttons show even when the class has no students, so the
                        // class PDF and share callbacks can still run on an empty list.
                        ReportButton(Color(0xFF7C3AED), onClassPdf) { ClassPdfButtonLabel() }
                        ReportButton(Color(0xFF0EA5E9), onClassShare) { ShareAllButtonLabel() }
                    }
                    if (students.isEmpty()) {
                        Text(
                            "دانش‌آموزی برای نمایش کارنامه وجود ندارد",
                            Modifier.fillMaxWidth().padding(30.dp),
                            color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold
                        )
                    } else {
                        // The selector returns a studentId, not a list index, because the lookup
                        // above matches on studentId.
                        ReportStudentSelector(students, selected) { selectedId = it }
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Students is non-empty in this branch, so selected is always a
                            // student here even though the callbacks accept null.
                            ReportButton(Color(0xFF059669), { onStudentPdf(selected) }) { PdfDownloadButtonLabel() }
                            ReportButton(Color(0xFF2563EB), { onStudentShare(selected) }) { PdfShareButtonLabel() }
                        }
                        // The null check smart-casts selected to a non-null value for ReportTable.
                        if (selected != null) ReportTable(selected)
                    }
                    Spacer(Modifier.height(40.dp))
                }
            }
        }
    }
}

/**
 * Each button gets weight(1f), so two in a Row split the width equally. The label is passed as
 * Button's RowScope content, which is why the label composables are RowScope extensions.
 */
@Composable
private fun RowScope.ReportButton(color: Color, onClick: () -> Unit, label: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).height(44.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White),
        content = label
    )
}

/**
 * Shows the picked student's name, class and national id in a tappable field with a menu that
 * lists every student. A pick passes the student's id to onSelect and closes the menu.
 */
@Composable
private fun ReportStudentSelector(students: List<ReportStudentModel>, selected: ReportStudentModel?, onSelect: (Int) -> Unit) {
    // The open flag lives only in this selector and resets when the selector leaves composition.
    var isExpanded by remember { mutableStateOf(false) }
    Box {
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .border(1.dp, if (isExpanded) ReportsIndigo else CardBorder, RoundedCornerShape(12.dp))
                .clickable { isExpanded = !isExpanded }
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                // orEmpty keeps the word null from appearing while no student is picked; the line
                // shows just the icon instead.
                Text("👤 ${selected?.studentName.orEmpty()}", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(
                    "کلاس: ${selected?.className.orEmpty()}  |  کد ملی: ${selected?.nationalId.orEmpty().toPersianDigits()}",
                    color = TextSecondary, fontSize = 11.sp
                )
            }
            Text(if (isExpanded) "▲" else "▼", color = TextSecondary, fontSize = 11.sp)
        }
        DropdownMenu(expanded = isExpanded, onDismissRequest = { isExpanded = false }) {
            students.forEachIndexed { i, s ->
                DropdownMenuItem(
                    text = { Text("\u200F${(i + 1).toString().toPersianDigits()}) ${s.studentName}", fontSize = 12.sp) },
                    onClick = { onSelect(s.studentId); isExpanded = false }
                )
            }
        }
    }
}

/**
 * One card per student: a shaded header row, then one row per subject, or a notice when the
 * student has no subjects.
 */
@Composable
private fun ReportTable(student: ReportStudentModel) {
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(10.dp)) {
            Row(Modifier.fillMaxWidth().background(Color(0xFFF2F2F2)).padding(vertical = 6.dp)) {
                // The weights 2.2, 1, 1, 1, 1, 1.6 and 1 sum to 8.8, so the subject column takes
                // 2.2 of 8.8, a quarter of the width. ReportRow uses the same weights so its cells
                // line up under these titles.
                listOf("درس" to 2.2f, "خیلی خوب" to 1f, "خوب" to 1f, "قابل قبول" to 1f, "نیاز به تلاش" to 1f, "وضعیت نهایی" to 1.6f, "تلاش" to 1f)
                    .forEach { (title, w) -> Text(title, Modifier.weight(w), fontSize = 9.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = TextPrimary) }
            }
            // When there are no subjects the notice is shown and the forEach below draws nothing.
            if (student.subjects.isEmpty()) {
                Text("درسی ثبت نشده است", Modifier.fillMaxWidth().padding(16.dp), color = TextSecondary, fontSize = 12.sp, textAlign = TextAlign.Center)
            }
            student.subjects.forEach { ReportRow(it) }
        }
    }
}

/**
 * Draws one subject as a row of four count cells, a status badge and an effort total, using the
 * header's weights.
 */
@Composable
private fun ReportRow(subject: ReportSubjectModel) {
    // Zero counts show a dash, as in the PDF.
    fun cell(n: Int) = if (n > 0) n.toString().toPersianDigits() else "-"
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(subject.subjectName, Modifier.weight(2.2f), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = TextPrimary)
        // The order of these counts must match the four titles that follow the subject column in
        // the header; reordering either list mislabels the columns.
        listOf(subject.countExc, subject.countGood, subject.countAcc, subject.countNeed).forEach {
            Text(cell(it), Modifier.weight(1f), fontSize = 12.sp, textAlign = TextAlign.Center, color = TextPrimary)
        }
        Box(Modifier.weight(1.6f), contentAlignment = Alignment.Center) {
            // Only an exact dash means no status. Any other string becomes a badge colored by
            // gradeColorFor.
            if (subject.finalStatus != "-") {
                val color = gradeColorFor(subject.finalStatus)
                // The badge background is the same color at 15% alpha, clipped to 8dp corners
                // behind the text.
                Text(
                    subject.finalStatus,
                    Modifier.clip(RoundedCornerShape(8.dp)).background(color.copy(alpha = 0.15f)).padding(horizontal = 6.dp, vertical = 2.dp),
                    fontSize = 10.sp, fontWeight = FontWeight.Bold, color = color
                )
            } else {
                Text("-", fontSize = 12.sp, color = TextSecondary)
            }
        }
        // A positive total gets a star before its number, so totalEffort 4 shows the star and
        // cell(4), while a total of 0 or less shows a bare dash.
        Text(if (subject.totalEffort > 0) "⭐ ${cell(subject.totalEffort)}" else "-", Modifier.weight(1f), fontSize = 11.sp, textAlign = TextAlign.Center, color = TextPrimary)
    }
}
