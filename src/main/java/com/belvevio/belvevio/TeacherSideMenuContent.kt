/*
 * Draws the teacher's side menu from a fixed table of groups and items. sideMenuSections holds
 * each group's title, icon and accent colour, and for each item a section id, title, icon and two
 * tile colours. TeacherSideMenuContent lays out a header with the avatar, teacher and school names
 * and a close button, then a scrolling list with one heading per group followed by its item rows,
 * then a logout button. The composable keeps no state: every tap leaves through onCloseRequest,
 * through onNavigate with the item's id, or through onLogout.
 */
package com.belvevio.belvevio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.BrandNavyLight
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextPrimary

/** The side menu's groups; each item opens the section of its id (-1: the dashboard). */
private val sideMenuSections = listOf(
    SideMenuSection("خانه", "🏠", Color(0xFF1E3C72), listOf(
        SideMenuItem(-1, "داشبورد", "🏠", Color(0xFFE3F2FD), Color(0xFF90CAF9))
    )),
    SideMenuSection("ثبت و ارزشیابی", "📝", Color(0xFF059669), listOf(
        SideMenuItem(1, "ثبت نمره", "📝", Color(0xFFECFDF5), Color(0xFF6EE7B7)),
        SideMenuItem(21, "ریز نمرات", "📋", Color(0xFFEFF6FF), Color(0xFF93C5FD)),
        SideMenuItem(25, "توازن ارزشیابی", "⚖️", Color(0xFFF0FDFA), Color(0xFF5EEAD4)),
        SideMenuItem(2, "حضور و غیاب", "📅", Color(0xFFFEF2F2), Color(0xFFFCA5A5)),
        SideMenuItem(3, "کارت تلاش", "⭐", Color(0xFFFFFBEB), Color(0xFFFCD34D)),
        SideMenuItem(4, "انضباط", "⚠️", Color(0xFFFFF1F2), Color(0xFFFDA4AF))
    )),
    SideMenuSection("کلاس و ارتباطات", "👥", Color(0xFF2563EB), listOf(
        SideMenuItem(7, "دانش‌آموزان", "👨‍🎓", Color(0xFFEEF2FF), Color(0xFFA5B4FC)),
        SideMenuItem(9, "دروس", "📚", Color(0xFFF7FEE7), Color(0xFFBEF264)),
        SideMenuItem(5, "ارتباط با اولیا", "👪", Color(0xFFFFF7ED), Color(0xFFFDBA74)),
        SideMenuItem(6, "پیام‌های کلاس", "📢", Color(0xFFEFF6FF), Color(0xFF93C5FD)),
        SideMenuItem(8, "تکالیف و محتوا", "📎", Color(0xFFF0F9FF), Color(0xFF7DD3FC))
    )),
    SideMenuSection("گزارش و تحلیل", "📊", Color(0xFF7C3AED), listOf(
        SideMenuItem(10, "تالار افتخار", "🏆", Color(0xFFFEFCE8), Color(0xFFFDE047)),
        SideMenuItem(11, "هشدارهای افت", "🚨", Color(0xFFFEF2F2), Color(0xFFFCA5A5)),
        SideMenuItem(12, "کارنامه", "🎓", Color(0xFFF8FAFC), Color(0xFFCBD5E1)),
        SideMenuItem(13, "نمودار کلاس", "📊", Color(0xFFF0FDFA), Color(0xFF5EEAD4)),
        SideMenuItem(14, "تحلیل دانش‌آموز", "🔍", Color(0xFFF5F3FF), Color(0xFFC4B5FD)),
        SideMenuItem(15, "روند بلندمدت", "📈", Color(0xFFECFDF5), Color(0xFF6EE7B7)),
        SideMenuItem(26, "رشد هوشمند", "🌱", Color(0xFFF0FDF4), Color(0xFF86EFAC))
    )),
    SideMenuSection("برنامه‌ریزی و آزمون", "🗓️", Color(0xFFEA580C), listOf(
        SideMenuItem(16, "بودجه‌بندی", "📐", Color(0xFFFFF7ED), Color(0xFFFDBA74)),
        SideMenuItem(17, "برنامه هفتگی", "🗓️", Color(0xFFF0F9FF), Color(0xFF7DD3FC)),
        SideMenuItem(18, "آزمون آنلاین", "🧪", Color(0xFFF5F3FF), Color(0xFFC4B5FD))
    ))
)

/** The side menu's panel: the teacher, the sections by group, and logout. */
@Composable
fun TeacherSideMenuContent(
    teacherName: String,
    schoolName: String,
    onCloseRequest: () -> Unit,
    onNavigate: (Int) -> Unit,
    onLogout: () -> Unit
) {
    // Width is fixed at 300 dp and height fills the parent, so the header and logout button stay
    // in place while only the list between them takes the leftover height.
    Column(
        // The panel takes its own taps, so only the scrim beside it closes the menu.
        Modifier.width(300.dp).fillMaxHeight().background(Color.White)
            .pointerInput(Unit) { detectTapGestures {} }
    ) {
        // The gradient runs across the full width from BrandNavy to BrandNavyLight. Padding comes
        // after the background, so the colour also fills the padded edge.
        Row(
            Modifier.fillMaxWidth().background(Brush.horizontalGradient(listOf(BrandNavy, BrandNavyLight))).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative avatar: its contentDescription is null, so accessibility services skip
            // it.
            Image(painterResource(R.drawable.teacher_avatar), null, Modifier.size(48.dp).clip(CircleShape))
            // weight(1f) gives the names all the width left after the avatar and the close button,
            // so long names narrow this column instead of pushing the button out.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(teacherName, color = Color.White, fontWeight = FontWeight.Bold, fontFamily = AppFont)
                Text(schoolName, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, fontFamily = AppFont)
            }
            // The only close control inside the panel; it just calls onCloseRequest and leaves
            // hiding the menu to the caller.
            IconButton(onCloseRequest) { Icon(Icons.Filled.Close, "بستن منو", tint = Color.White) }
        }
        // weight(1f) makes the list fill the height between the header and the logout button and
        // scroll within it, so logout stays visible however many items there are.
        LazyColumn(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // forEach runs inside the LazyColumn builder, so each group adds one lazy item for its
            // heading and one per entry. The groups have 1, 6, 5, 7 and 3 entries, which gives 5 +
            // 22 = 27 lazy items.
            sideMenuSections.forEach { section ->
                item {
                    Text("${section.icon} ${section.title}", Modifier.padding(top = 14.dp, bottom = 6.dp),
                        color = section.accent, fontWeight = FontWeight.Bold, fontSize = 13.sp, fontFamily = AppFont)
                }
                // No keys are given, so rows are tracked by position. clip comes before clickable,
                // so the ripple is cut to the rounded corners. The inner padding comes after
                // clickable, so the whole padded area takes the tap.
                items(section.items) { item ->
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(12.dp))
                            .clickable { onNavigate(item.sectionId) }.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon tile: item.iconBg fills and item.iconBorder outlines the same 10 dp
                        // rounded shape, with both colours taken from the item's table entry.
                        Box(
                            Modifier.size(36.dp).background(item.iconBg, RoundedCornerShape(10.dp))
                                .border(1.dp, item.iconBorder, RoundedCornerShape(10.dp)),
                            contentAlignment = Alignment.Center
                        ) { Text(item.icon, fontSize = 16.sp) }
                        Spacer(Modifier.width(10.dp))
                        Text(item.title, color = TextPrimary, fontSize = 14.sp, fontFamily = AppFont)
                    }
                }
            }
        }
        // It is placed after the weighted list, so it always sits at the bottom of the panel.
        // Tapping it only calls onLogout.
        OutlinedButton(
            onLogout,
            Modifier.fillMaxWidth().padding(12.dp),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, CardBorder)
        ) {
            // The icon and text share one red colour that is set here rather than taken from the
            // theme. As an AutoMirrored icon, it is flipped in right-to-left layouts.
            Icon(Icons.AutoMirrored.Filled.Logout, null, tint = Color(0xFFDC2626))
            Spacer(Modifier.width(8.dp))
            Text("خروج از حساب", color = Color(0xFFDC2626), fontWeight = FontWeight.Bold, fontFamily = AppFont)
        }
    }
}
