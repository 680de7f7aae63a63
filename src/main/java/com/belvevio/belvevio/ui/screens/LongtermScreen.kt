/*
 * Shows a student's long-term progress per subject in a right-to-left page: a teal header, a
 * student picker, then one card per subject with a status badge and a line chart. LongtermScreen
 * owns only the picked id. Choosing a student stores it and calls onStudentSelected, leaving the
 * loading of that student's data to the caller, which passes the result back in. Each
 * LongtermSubjectCard turns the colour string into a Compose colour and feeds the subject's points
 * to AnalysisLineChart.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.LongtermSubjectData
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary

/**
 * Teal pair for the header gradient, spinner and retry button.
 */
private val LongtermTeal = Color(0xFF0F766E)
private val LongtermTealLight = Color(0xFF14B8A6)

/**
 * A student's monthly points per subject, with the trend badge the server gives. The data does
 * not say which student it is for, so the pick is remembered here; until one is made, and after a
 * retry (which loads student 0), it is the server's default, the first student by id.
 */
@Composable
fun LongtermScreen(
    data: LongtermFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onStudentSelected: (Int) -> Unit
) {
    // Null means no pick yet; the value lasts only while this composable stays in the composition.
    var selectedId by remember { mutableStateOf<Int?>(null) }
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(Modifier.fillMaxSize().background(Color(0xFFF3F5F9)).verticalScroll(rememberScrollState())) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(LongtermTeal, LongtermTealLight)))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.ArrowBack, contentDescription = "برگشت", modifier = Modifier.size(22.dp).clickable { onBack() }, tint = Color.White)
                Spacer(Modifier.width(10.dp))
                Text("📈 روند بلندمدت پیشرفت", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            }
            Spacer(Modifier.height(12.dp))
            // The highlighted id falls back to the smallest student id, then to -1. With ids 7, 3
            // and 9 and no pick, 3 is highlighted; with no data or no students, -1 is passed. The
            // selector is composed in every state, with an empty list when data is null. A pick
            // updates the local id before calling onStudentSelected, so the highlight moves at
            // once while the new data loads.
            StudentSelector(
                data?.students.orEmpty(),
                selectedId ?: data?.students?.minOfOrNull { it.id } ?: -1
            ) { selectedId = it; onStudentSelected(it) }
            Spacer(Modifier.height(12.dp))
            when {
                // The spinner shows only when there is no data; null data with no load running is
                // an error, and old subjects stay on screen while isLoading is true.
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = LongtermTeal)
                }
                data == null -> Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("⚠️", fontSize = 40.sp)
                    Spacer(Modifier.height(12.dp))
                    Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    // Clearing the pick first keeps the highlight in line with what the retry
                    // loads; without it the old pick would stay highlighted over the default
                    // student's data.
                    Button(
                        onClick = { selectedId = null; onRetry() },
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = LongtermTeal)
                    ) { Text("تلاش مجدد") }
                }
                // An empty subject list means the shown student has no grades yet; it is not
                // treated as an error.
                data.subjects.isEmpty() -> Text(
                    "هنوز نمره‌ای برای این دانش‌آموز ثبت نشده است",
                    Modifier.fillMaxWidth().padding(30.dp),
                    color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
                else -> Column(Modifier.padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    data.subjects.forEach { LongtermSubjectCard(it) }
                    Spacer(Modifier.height(40.dp))
                }
            }
        }
    }
}

@Composable
private fun LongtermSubjectCard(subject: LongtermSubjectData) {
    // parseColor throws for a string it cannot read, such as "#12". The catch turns any exception
    // into gray, so one bad colour string only changes this card's tint.
    val badge = try {
        Color(android.graphics.Color.parseColor(subject.badgeColor))
    } catch (e: Exception) {
        Color.Gray
    }
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("درس: ${subject.subjectName}", Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Bold, color = TextPrimary)
                // The status badge uses one colour twice: full strength for the text and 15% alpha
                // for the pill behind it.
                Text(
                    subject.status,
                    Modifier.clip(RoundedCornerShape(50)).background(badge.copy(alpha = 0.15f)).padding(horizontal = 10.dp, vertical = 4.dp),
                    color = badge, fontSize = 11.sp, fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(8.dp))
            // Inside a verticalScroll column the height is unbounded, so the fixed 220 dp gives
            // the chart a finite area to draw in.
            Box(Modifier.fillMaxWidth().height(220.dp)) {
                // Dates and scores are split into two lists in point order, so index i of each
                // belongs to the same point and both lists have the same length.
                AnalysisLineChart(subject.points.map { it.date }, subject.points.map { it.score }, badge)
            }
        }
    }
}
