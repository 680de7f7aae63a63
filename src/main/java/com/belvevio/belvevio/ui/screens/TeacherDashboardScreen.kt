/*
 * Draws the teacher's home screen as one three-column grid: a full-width header, a full-width
 * block for today's data, then one tile per entry in quickItems. TeacherDashboardScreen chooses
 * between the data, a spinner and a failure note. DashboardHeader, DashboardToday, CountCard and
 * DashboardCard only lay out what TeacherDashboardResponse already holds. QuickTile finds each
 * tile's drawable by name during composition and falls back to an emoji. A tap hands the tile's
 * section id to onSectionClick, so the caller does the navigation.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.R
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.BrandNavyLight
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

// کارت‌های دسترسی سریع داشبورد؛ هر کارت بخش خودش را باز می‌کند
private val quickItems = listOf(
    QuickItem(TeacherSections.GRADES, "ثبت نمره", "dash_grades", "📝", Color(0xFFECFDF5), Color(0xFF6EE7B7), Color(0xFF059669)),
    QuickItem(TeacherSections.DETAILED_GRADES, "ریز نمرات", "dash_detailed_grades", "📋", Color(0xFFEFF6FF), Color(0xFF93C5FD), Color(0xFF2563EB)),
    QuickItem(TeacherSections.ABSENCES, "حضور و غیاب", "dash_absences", "📅", Color(0xFFFEF2F2), Color(0xFFFCA5A5), Color(0xFFDC2626)),
    QuickItem(TeacherSections.EFFORT, "کارت تلاش", "dash_effort", "⭐", Color(0xFFFFFBEB), Color(0xFFFCD34D), Color(0xFFD97706)),
    QuickItem(TeacherSections.DISCIPLINE, "انضباط", "dash_discipline", "⚠️", Color(0xFFFFF1F2), Color(0xFFFDA4AF), Color(0xFFE11D48)),
    QuickItem(TeacherSections.STUDENTS, "دانش‌آموزان", "dash_students", "👨‍🎓", Color(0xFFEEF2FF), Color(0xFFA5B4FC), Color(0xFF4F46E5)),
    QuickItem(TeacherSections.STUDENT_GROUPS, "گروه‌بندی", "dash_groups", "👥", Color(0xFFFDF2F8), Color(0xFFF9A8D4), Color(0xFFDB2777)),
    QuickItem(TeacherSections.SUBJECTS, "دروس", "dash_subjects", "📚", Color(0xFFF7FEE7), Color(0xFFBEF264), Color(0xFF65A30D)),
    QuickItem(TeacherSections.PARENTS, "ارتباط با اولیا", "dash_parents", "👪", Color(0xFFFFF7ED), Color(0xFFFDBA74), Color(0xFFEA580C)),
    QuickItem(TeacherSections.MESSAGES, "پیام‌های کلاس", "dash_messages", "📢", Color(0xFFEFF6FF), Color(0xFF93C5FD), Color(0xFF3B82F6)),
    QuickItem(TeacherSections.ASSIGNMENTS, "تکالیف و محتوا", "dash_assignments", "📎", Color(0xFFF0F9FF), Color(0xFF7DD3FC), Color(0xFF0284C7)),
    QuickItem(TeacherSections.EXAMS, "آزمون آنلاین", "dash_exams", "🧪", Color(0xFFF5F3FF), Color(0xFFC4B5FD), Color(0xFF7C3AED)),
    QuickItem(TeacherSections.FAME, "تالار افتخار", "dash_fame", "🏆", Color(0xFFFEFCE8), Color(0xFFFDE047), Color(0xFFCA8A04)),
    QuickItem(TeacherSections.WARNINGS, "هشدارهای افت", "dash_warnings", "🚨", Color(0xFFFEF2F2), Color(0xFFFCA5A5), Color(0xFFDC2626)),
    QuickItem(TeacherSections.REPORTS, "کارنامه", "dash_reports", "🎓", Color(0xFFF8FAFC), Color(0xFFCBD5E1), Color(0xFF475569)),
    QuickItem(TeacherSections.CLASS_CHARTS, "نمودار کلاس", "dash_class_charts", "📊", Color(0xFFF0FDFA), Color(0xFF5EEAD4), Color(0xFF0D9488)),
    QuickItem(TeacherSections.ANALYSIS, "تحلیل دانش‌آموز", "dash_analysis", "🔍", Color(0xFFF5F3FF), Color(0xFFC4B5FD), Color(0xFF7C3AED)),
    QuickItem(TeacherSections.LONGTERM, "روند بلندمدت", "dash_longterm", "📈", Color(0xFFECFDF5), Color(0xFF6EE7B7), Color(0xFF059669))
)

/**
 * The home of the signed-in teacher: today's date, the class counts, today's schedule, this
 * half-month's pacing, and the tiles that open the sections.
 */
@Composable
fun TeacherDashboardScreen(
    currentTeacher: TeacherResponse,
    dashboardData: TeacherDashboardResponse?,
    isLoading: Boolean,
    onMenuClick: () -> Unit,
    onSectionClick: (Int) -> Unit
) {
    // The whole grid lays out right to left, header and tiles included, so the first tile of each
    // row sits at the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Fixed(3) makes every item that does not span a third of the width, minus spacing. The 18
        // tiles in quickItems therefore fill six full rows below the two spanning items.
        LazyVerticalGrid(
            GridCells.Fixed(3),
            Modifier.fillMaxSize().background(ScreenBackground),
            contentPadding = PaddingValues(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // maxLineSpan gives the header the whole row instead of one of the three cells.
            item(span = { GridItemSpan(maxLineSpan) }) { DashboardHeader(currentTeacher, dashboardData, onMenuClick) }
            item(span = { GridItemSpan(maxLineSpan) }) {
                // Data takes priority over the loading flag. Once a response exists it stays on
                // screen during a reload, and the spinner shows only when there is nothing yet to
                // show. With neither, a failure note takes its place.
                when {
                    dashboardData != null -> DashboardToday(dashboardData)
                    isLoading -> Box(Modifier.fillMaxWidth().padding(16.dp), Alignment.Center) { CircularProgressIndicator(color = BrandNavy) }
                    else -> Text("اطلاعات داشبورد دریافت نشد", color = TextSecondary, fontFamily = AppFont)
                }
            }
            // Tiles appear in quickItems order, filling each row from the start side before moving
            // down.
            items(quickItems) { item -> QuickTile(item, onSectionClick) }
        }
    }
}

/**
 * Gradient header card holding the avatar, name, school, date and menu button in one row.
 */
@Composable
private fun DashboardHeader(teacher: TeacherResponse, data: TeacherDashboardResponse?, onMenuClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
            .background(Brush.horizontalGradient(listOf(BrandNavy, BrandNavyLight))).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same bundled avatar for every teacher, clipped to a circle. A null
        // contentDescription keeps it out of screen-reader output.
        Image(painterResource(R.drawable.teacher_avatar), null, Modifier.size(52.dp).clip(CircleShape))
        // weight(1f) gives the text column whatever width the avatar and menu button leave, so
        // long names wrap here instead of pushing the button off the row.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // A blank or whitespace-only name falls back to a generic label rather than leaving an
            // empty line.
            Text(teacher.name.ifBlank { "آموزگار" }, color = Color.White, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            Text(teacher.schoolName, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, fontFamily = AppFont)
            // The date line waits for the response, because the day name and the Shamsi date are
            // read from it.
            if (data != null) {
                Text("${data.todayDayName} ${data.todayShamsi.toPersianDigits()}", color = Color.White,
                    fontSize = 12.sp, fontFamily = AppFont)
            }
        }
        // The header's only action; what the menu does is up to the caller.
        IconButton(onMenuClick) { Icon(Icons.Filled.Menu, "منو", tint = Color.White) }
    }
}

@Composable
private fun DashboardToday(data: TeacherDashboardResponse) {
    // Counts, schedule and pacing stack with 10dp gaps inside one spanning grid item, so they
    // scroll together with the tiles.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each card gets weight(1f), so the two counts split the row evenly however many digits
        // they have.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            CountCard("دروس", data.subjectCount, Color(0xFF059669), Modifier.weight(1f))
            CountCard("دانش‌آموزان", data.studentCount, Color(0xFF2563EB), Modifier.weight(1f))
        }
        DashboardCard("🗓️ برنامه امروز") {
            // Exactly one of the placeholder or the entries appears, because forEach over an empty
            // list draws nothing.
            if (data.todaySchedule.isEmpty()) Text("امروز کلاسی ثبت نشده است", color = TextSecondary, fontSize = 13.sp, fontFamily = AppFont)
            data.todaySchedule.forEach {
                // One line per period: the bell name, its time through toPersianDigits, then
                // subject and class, in the order the server sent.
                Text("${it.bellName} (${it.timeText.toPersianDigits()}): ${it.subjectName} - ${it.className}",
                    color = TextPrimary, fontSize = 13.sp, fontFamily = AppFont)
            }
        }
        DashboardCard("📐 بودجه‌بندی این نیم‌ماه") {
            // Same empty rule as the schedule: a placeholder when the list is empty, the entries
            // otherwise.
            if (data.currentPacing.isEmpty()) Text("بودجه‌بندی برای این نیم‌ماه ثبت نشده است", color = TextSecondary, fontSize = 13.sp, fontFamily = AppFont)
            data.currentPacing.forEach {
                Text("${it.subjectName}: ${it.rangeText.toPersianDigits()}", color = TextPrimary, fontSize = 13.sp,
                    fontWeight = FontWeight.Bold, fontFamily = AppFont)
                // A pacing entry with blank topics shows only its bold subject-and-range line.
                if (it.topics.isNotBlank()) Text(it.topics, color = TextSecondary, fontSize = 12.sp, fontFamily = AppFont)
            }
        }
    }
}

/**
 * The caller supplies the width through modifier, here weight(1f), so the card never sets its own
 * size.
 */
@Composable
private fun CountCard(title: String, count: Int, accent: Color, modifier: Modifier) {
    Card(modifier, shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The count is shown large in the accent colour after toString and toPersianDigits;
            // the title sits below it in the secondary colour.
            Text(count.toString().toPersianDigits(), color = accent, fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            Text(title, color = TextSecondary, fontSize = 12.sp, fontFamily = AppFont)
        }
    }
}

/**
 * Shared frame for the schedule and pacing blocks: a full-width card with a bold title, then
 * whatever content emits, spaced 4dp apart.
 */
@Composable
private fun DashboardCard(title: String, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, color = BrandNavy, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            content()
        }
    }
}

/**
 * One grid cell: icon or emoji, then the title, inside a rounded tile with the item's own colours.
 */
@Composable
private fun QuickTile(item: QuickItem, onSectionClick: (Int) -> Unit) {
    val context = LocalContext.current
    // getIdentifier returns 0 when no drawable has that name, and the check below depends on that.
    // The lookup runs on every recomposition of the tile.
    val drawableId = context.resources.getIdentifier(item.iconDrawableName, "drawable", context.packageName)
    // clickable comes after clip and before the inner padding, so the whole rounded tile, padding
    // included, reacts to taps, and the ripple stays inside the rounded shape.
    Column(
        Modifier.clip(RoundedCornerShape(16.dp)).background(item.bgColor)
            .border(1.dp, item.borderColor, RoundedCornerShape(16.dp))
            .clickable { onSectionClick(item.sectionId) }.padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A name with no drawable behind it shows the emoji instead, so a missing icon never
        // leaves a blank tile.
        if (drawableId != 0) Image(painterResource(drawableId), null, Modifier.size(36.dp))
        else Text(item.fallbackEmoji, fontSize = 26.sp)
        Spacer(Modifier.height(6.dp))
        // Centred so a title that wraps in the narrow third-width tile stays balanced.
        Text(item.title, color = item.accentColor, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center, fontFamily = AppFont)
    }
}
