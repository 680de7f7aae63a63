/*
 * Presents two lists from one SmartGrowthFormData: students whose subjects grew, and students
 * flagged for intervention, switched by an index held in selectedTab. The header's PDF and share
 * icons fire their callbacks at any time, including while loading or after a failure. The body
 * shows a spinner, a retry message, an empty-tab notice or the active list. Each list is a
 * LazyColumn keyed by student id, whose item content comes from GrowthStudentItem and
 * InterventionStudentItem; the intervention items also receive onNavigateToParents.
 * SingleStudentGrowthTile and SingleStudentInterventionTile draw one student card of each kind.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.GrowthStudentModel
import com.belvevio.belvevio.models.InterventionStudentModel
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * GrowthGreen marks the growth tab and growth cards. AlertRed marks the intervention tab and
 * high-priority cards, and AlertOrange marks every other priority.
 */
private val GrowthGreen = Color(0xFF059669)
private val AlertRed = Color(0xFFDC2626)
private val AlertOrange = Color(0xFFEA580C)

/**
 * Two tabs: students whose grades grew, and students who need a follow-up with their parents.
 * The PDF buttons cover the growth list only.
 */
@Composable
fun SmartGrowthScreen(
    formData: SmartGrowthFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onExportPdf: () -> Unit,
    onSharePdf: () -> Unit,
    onNavigateToParents: (Int) -> Unit
) {
    // The value 0 shows growth students and 1 shows intervention students. Remember keeps the tab
    // for this screen instance, and it resets to growth when the screen leaves composition.
    var selectedTab by remember { mutableStateOf(0) }

    // Right-to-left layout puts the back button at the right edge, and the auto-mirrored arrow
    // flips to point the right way.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
            Row(
                Modifier.fillMaxWidth().background(BrandNavy).padding(horizontal = 8.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
                }
                Text(
                    "رشد هوشمند دانش‌آموزان",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = AppFont
                )
                // These icons stay active in every load state; the callbacks alone decide what
                // happens when there is no data yet.
                IconButton(onClick = onExportPdf) {
                    Icon(Icons.Default.PictureAsPdf, contentDescription = "دریافت PDF", tint = Color.White)
                }
                IconButton(onClick = onSharePdf) {
                    Icon(Icons.Default.Share, contentDescription = "اشتراک‌گذاری PDF", tint = Color.White)
                }
            }

            Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The index in this color list doubles as the tab number, so growth is 0 and
                // intervention is 1. The active tab is filled with its color, and the other is
                // white with a 40%-alpha border in its color.
                listOf(GrowthGreen, AlertRed).forEachIndexed { tab, color ->
                    Button(
                        onClick = { selectedTab = tab },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (selectedTab == tab) color else Color.White,
                            contentColor = if (selectedTab == tab) Color.White else TextSecondary
                        ),
                        border = BorderStroke(1.dp, color.copy(alpha = 0.4f))
                    ) {
                        // The count labels are functions that return a RowScope composable,
                        // invoked here with the button's RowScope as receiver. They receive
                        // formData even when it is still null.
                        if (tab == 0) ImprovedCountLabel(formData)(this) else InterventionsCountLabel(formData)(this)
                    }
                }
            }

            when {
                // Only a first load shows the spinner; a reload with data already present keeps
                // the current list on screen.
                isLoading && formData == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = BrandNavy)
                }
                // A failed load leaves no data; the retry button runs the load again.
                formData == null -> Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("دریافت اطلاعات ناموفق بود", color = TextSecondary, fontFamily = AppFont)
                    Spacer(Modifier.height(10.dp))
                    Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = BrandNavy)) {
                        Text("تلاش مجدد", fontFamily = AppFont)
                    }
                }
                else -> {
                    // The list content reads this value, not the state, so the items and the tab
                    // they belong to change together.
                    val tab = selectedTab
                    // Declared as List<Any> so one variable serves both tabs. The key lambdas
                    // below cast each item back to its model type, which matches because items
                    // always comes from the list that belongs to that tab.
                    val items: List<Any> = if (tab == 0) formData.growthStudents else formData.interventionStudents
                    // An empty list shows a message specific to the tab instead of an empty
                    // LazyColumn.
                    if (items.isEmpty()) {
                        Box(Modifier.fillMaxSize().padding(30.dp), contentAlignment = Alignment.Center) {
                            Text(
                                if (tab == 0) "هنوز پیشرفتی ثبت نشده است." else "دانش‌آموزی نیاز به پیگیری ندارد.",
                                color = TextSecondary,
                                fontFamily = AppFont
                            )
                        }
                    } else {
                        // Cards are padded 12dp from the edges and spaced 10dp apart, and only the
                        // visible items are composed.
                        LazyColumn(
                            contentPadding = PaddingValues(12.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            if (tab == 0) {
                                // Keys come from studentId and must be unique within the list,
                                // because lazy lists reject a repeated key. Stable keys also keep
                                // each item's state attached to its student when the list changes.
                                items(
                                    count = items.size,
                                    key = GrowthStudentKey({ (it as GrowthStudentModel).studentId }, items),
                                    contentType = GrowthStudentContentType(GrowthStudentNoContentType, items)
                                ) { GrowthStudentItem(items)(this, it) }
                            } else {
                                // Same scheme as the growth list, except that onNavigateToParents
                                // is handed to InterventionStudentItem along with the items.
                                items(
                                    count = items.size,
                                    key = InterventionStudentKey({ (it as InterventionStudentModel).studentId }, items),
                                    contentType = InterventionStudentContentType(InterventionStudentNoContentType, items)
                                ) { InterventionStudentItem(items, onNavigateToParents)(this, it) }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Name and class, then each grown subject with its growth percent and patterns. */
@Composable
internal fun SingleStudentGrowthTile(student: GrowthStudentModel) {
    // The 1.2dp border is GrowthGreen at 35% alpha, the same style the intervention tile uses with
    // its priority color.
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.2.dp, GrowthGreen.copy(0.35f))
    ) {
        Column(Modifier.padding(14.dp)) {
            Text("🌟 ${student.studentName}", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, color = TextPrimary, fontFamily = AppFont)
            Text(student.className, fontSize = 11.sp, color = TextSecondary, fontFamily = AppFont)
            // Each grown subject gets its own tinted row with 8dp of space above it. A student
            // with no subjects shows only name and class.
            student.subjects.forEach { sub ->
                Spacer(Modifier.height(8.dp))
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color(0xFFECFDF5)).padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("📚 ${sub.subjectName}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = TextPrimary, fontFamily = AppFont)
                        // Patterns are joined with a bullet separator, and the line is skipped
                        // when there are none.
                        if (sub.patterns.isNotEmpty()) {
                            Text(sub.patterns.joinToString(" • "), fontSize = 11.sp, color = TextSecondary, fontFamily = AppFont)
                        }
                    }
                    // The number passes through toPersianDigits with a plus before it and a
                    // percent sign after, so a growthPercent of 12 reads as plus 12 percent.
                    Text(
                        "+${sub.growthPercent.toString().toPersianDigits()}٪",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = GrowthGreen,
                        fontFamily = AppFont
                    )
                }
            }
        }
    }
}

/** Priority badge, the alerts per subject, the disciplinary notes and a contact-parents button. */
@Composable
internal fun SingleStudentInterventionTile(student: InterventionStudentModel, onClick: () -> Unit) {
    // Only the exact string "high" counts as high priority. Any other value, including a different
    // casing, gets the orange color and the medium label.
    val isHigh = student.priority == "high"
    val priColor = if (isHigh) AlertRed else AlertOrange
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.2.dp, priColor.copy(0.35f))
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(student.studentName, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, color = TextPrimary, fontFamily = AppFont)
                    Text(student.className, fontSize = 11.sp, color = TextSecondary, fontFamily = AppFont)
                }
                // A pill-shaped badge: 50 percent corners over the priority color at 12% alpha.
                Text(
                    if (isHigh) "اولویت بالا" else "اولویت متوسط",
                    modifier = Modifier.clip(RoundedCornerShape(50)).background(priColor.copy(0.12f)).padding(horizontal = 10.dp, vertical = 4.dp),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = priColor,
                    fontFamily = AppFont
                )
            }
            // Each subject's alerts are listed as bullet lines under its name; a subject with no
            // alerts shows just the name.
            student.subjects.forEach { sub ->
                Spacer(Modifier.height(8.dp))
                Text("📚 ${sub.subjectName}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = TextPrimary, fontFamily = AppFont)
                sub.alerts.forEach { Text("• $it", fontSize = 11.sp, color = Color(0xFF475569), fontFamily = AppFont) }
            }
            // The disciplinary block, heading included, appears only when the student has notes.
            if (student.disciplinaryNotes.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text("⚠️ موارد انضباطی", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = priColor, fontFamily = AppFont)
                student.disciplinaryNotes.forEach { Text("• $it", fontSize = 11.sp, color = Color(0xFF475569), fontFamily = AppFont) }
            }
            Spacer(Modifier.height(10.dp))
            // The full-width button takes the priority color and only calls onClick; where that
            // leads is left to the caller.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = priColor)
            ) {
                Text("📞 تماس با اولیا", fontFamily = AppFont, fontWeight = FontWeight.Bold)
            }
        }
    }
}
