/*
 * Builds a right-to-left Compose screen of academic decline warnings, one card per student.
 * WarningsScreen merges the five warning lists of WarningsFormData into one list, tagging each
 * item by whether it came from needsImprovement. It then groups the items by student name and then
 * by subject, and caches the result against data. WarningsScreenContent chooses between a spinner,
 * an error with retry, or the content, based on isLoading and whether data is null. It hands the
 * same aggregated list to the tiles and to the print and share callbacks. SingleStudentWarningTile
 * takes its colors, icon and label from the student's critical flag.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.WarningItemModel
import com.belvevio.belvevio.models.WarningsFormData
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Turns the five warning categories into one tile per student, with critical students first. The
 * print and share callbacks default to no-ops.
 */
@Composable
fun WarningsScreen(
    data              : WarningsFormData?,
    isLoading         : Boolean,
    onBack            : () -> Unit,
    onRetry           : () -> Unit,
    onPrint           : (List<StudentAggregatedWarnings>) -> Unit = {},
    onShare           : (List<StudentAggregatedWarnings>) -> Unit = {},
) {
    // The list is rebuilt only when data differs from the previous key by equality, so
    // recompositions caused by isLoading alone reuse the cached grouping.
    val aggregatedList = remember(data) {
        // With null data the content branch is never reached, because the screen shows the spinner
        // or the error instead, so this empty list is not shown as the no-alerts message.
        if (data == null) return@remember emptyList()
        // The Boolean marks where an alert came from: only needsImprovement items carry true, and
        // that flag alone decides whether a student is critical.
        val allAlerts = mutableListOf<Pair<WarningItemModel, Boolean>>()
        data.needsImprovement.forEach { allAlerts.add(it to true) }
        data.levelDrop.forEach         { allAlerts.add(it to false) }
        data.otherDeclines.forEach     { allAlerts.add(it to false) }
        data.negativeTrend.forEach     { allAlerts.add(it to false) }
        data.belowAverage.forEach      { allAlerts.add(it to false) }
        // Grouping keys on the studentName string, so equal names share one tile. Keys keep
        // first-seen order across the five lists in the order they are added above.
        val grouped = allAlerts.groupBy { it.first.studentName }
        grouped.map { (studentName, alerts) ->
            val isCritical = alerts.any { it.second }
            // Subjects keep first-seen order. Messages are trimmed before distinct, so "Low score
            // " from levelDrop and "Low score" from belowAverage for the same subject show as one
            // bullet.
            val subjectsList = alerts
                .groupBy { it.first.subjectName }
                .map { (subName, items) ->
                    StudentSubjectAlerts(
                        subjectName = subName,
                        alerts      = items.map { it.first.msg.trim() }.distinct()
                    )
                }
            // sortedByDescending is stable and true sorts above false, so critical students come
            // first and each group keeps its grouping order.
            StudentAggregatedWarnings(
                studentName = studentName,
                isCritical  = isCritical,
                subjects    = subjectsList
            )
        }.sortedByDescending { it.isCritical }
    }

    // Forces right-to-left layout for the whole screen whatever the device locale, so the Persian
    // text, the header row and the bullet rows all start from the right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        WarningsScreenContent(isLoading, data, aggregatedList, onPrint, onShare, onBack, onRetry)
    }
}

/**
 * Header, then the spinner, the error with a retry, or the print and share buttons over one tile
 * per student. The buttons stay even with no alerts, so the actions answer with their own toast.
 */
@Composable
private fun WarningsScreenContent(
    isLoading: Boolean,
    data: WarningsFormData?,
    aggregatedList: List<StudentAggregatedWarnings>,
    onPrint: (List<StudentAggregatedWarnings>) -> Unit,
    onShare: (List<StudentAggregatedWarnings>) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // The header scrolls with the content. The tiles are plain children of this scrolling Column,
    // so every student tile is composed at once rather than lazily.
    Column(Modifier.fillMaxSize().background(Color(0xFFFEF7F7)).verticalScroll(rememberScrollState())) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(Color(0xFFDC2626), Color(0xFFEA580C))))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the 22dp icon is clickable; the title text beside it does not trigger onBack.
            Icon(Icons.Default.ArrowBack, contentDescription = "برگشت", modifier = Modifier.size(22.dp).clickable { onBack() }, tint = Color.White)
            Spacer(Modifier.width(10.dp))
            Text("🚨 هشدارهای افت تحصیلی", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.height(12.dp))
        // The order of cases matters: while a reload runs and earlier data exists, the old content
        // stays visible instead of the spinner.
        when {
            // The spinner shows only while loading with no data yet.
            isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color(0xFFDC2626))
            }
            // Reached when not loading and data is still null, which this screen treats as a
            // failed fetch; only the retry button leads out of it.
            data == null -> Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⚠️", fontSize = 40.sp)
                Spacer(Modifier.height(12.dp))
                Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                Button(onClick = onRetry, shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))) {
                    Text("تلاش مجدد")
                }
            }
            else -> Column(Modifier.padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Both buttons get the same sorted list shown below, so exports follow the
                // on-screen order of critical students first.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = { onPrint(aggregatedList) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
                    ) { Text("📄 چاپ PDF", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                    Button(
                        onClick = { onShare(aggregatedList) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
                    ) { Text("📤 اشتراک", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                }
                // Shown when data is present but all five categories are empty; the action buttons
                // above stay visible.
                if (aggregatedList.isEmpty()) {
                    Text(
                        "✅ هیچ دانش‌آموزی در وضعیت هشدار نیست",
                        Modifier.fillMaxWidth().padding(30.dp),
                        color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold
                    )
                }
                // Each tile is keyed by its position only, since no key is given.
                aggregatedList.forEach { SingleStudentWarningTile(it) }
                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

/**
 * Draws one student card. It uses the red palette and the critical label when isCritical is true,
 * and the orange palette and the plain urgent label otherwise.
 */
@Composable
private fun SingleStudentWarningTile(warnings: StudentAggregatedWarnings) {
    // These three values all come from the same flag, so the border, badge, icon circle and
    // bullets change color together.
    val priColor = if (warnings.isCritical) Color(0xFFDC2626) else Color(0xFFEA580C)
    val priBg    = if (warnings.isCritical) Color(0xFFFEF2F2) else Color(0xFFFFF7ED)
    val priLabel = if (warnings.isCritical) "بسیار فوری" else "فوری"

    Card(
        Modifier.fillMaxWidth(),
        shape     = RoundedCornerShape(18.dp),
        colors    = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border    = BorderStroke(1.2.dp, priColor.copy(0.35f)),
    ) {
        Column(Modifier.padding(14.dp)) {
            // ── Card Header ──────────────────────────────────────
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Icon circle
                    Box(
                        Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                            .background(priColor.copy(0.12f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon follows the critical flag in the same way as priColor, so a red
                        // card always shows the siren icon.
                        Text(
                            if (warnings.isCritical) "🚨" else "⚠️",
                            fontSize = 18.sp
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(
                            warnings.studentName,
                            fontSize   = 15.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color      = TextPrimary
                        )
                        // Counts subjects, not messages: a student with 2 subjects and 5 distinct
                        // messages shows 2, turned into Persian digits by toPersianDigits.
                        Text(
                            "${warnings.subjects.size.toString().toPersianDigits()} درس دارای هشدار افت",
                            fontSize = 11.sp,
                            color    = TextSecondary
                        )
                    }
                }
                // Priority Badge
                Box(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(priBg)
                        .border(1.dp, priColor.copy(0.4f), RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    // Shows the label picked above in the priority color, inside a pill made by
                    // RoundedCornerShape(50).
                    Text(
                        priLabel,
                        fontSize   = 11.sp,
                        color      = priColor,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // ── Subject & Alerts List ───────────────────────────
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Subject boxes follow the order built in WarningsScreen, and their background and
                // border stay neutral whatever the priority.
                warnings.subjects.forEach { sub ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFFF8FAFC))
                            .border(1.dp, Color(0xFFEDF1F7), RoundedCornerShape(10.dp))
                            .padding(10.dp)
                    ) {
                        Text(
                            "📚 درس: ${sub.subjectName}",
                            fontSize   = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color      = Color(0xFF334155)
                        )
                        Spacer(Modifier.height(4.dp))
                        // Each distinct trimmed message becomes one bullet row. Top alignment
                        // keeps the bullet on the first line when a long message wraps.
                        sub.alerts.forEach { alert ->
                            Row(verticalAlignment = Alignment.Top) {
                                Text(
                                    "•",
                                    fontSize = 14.sp,
                                    color    = priColor,
                                    modifier = Modifier.padding(end = 6.dp, start = 2.dp)
                                )
                                Text(
                                    alert,
                                    fontSize = 11.sp,
                                    color    = Color(0xFF475569),
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
