/*
 * Builds the right-to-left performance analysis screen: a gradient header with a back action, a
 * student dropdown, and then one of three states: a spinner, an error with a retry button, or a
 * PDF actions card above one collapsible card per subject. AnalysisScreen holds the index of the
 * expanded subject card and passes it down with a setter, so at most one card is open at a time.
 * Picking a student or tapping a PDF button only calls the caller's callbacks, with the student id
 * or the student name. Loading and data come from the caller. Each expanded card draws an animated
 * line chart, partly on the native Android canvas, with scores on a fixed 0.8–4.2 scale against
 * four labelled levels.
 */
package com.belvevio.belvevio.ui.screens

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.core.content.res.ResourcesCompat
import com.belvevio.belvevio.R
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.AnalysisStudentItem
import com.belvevio.belvevio.models.AnalysisSubjectData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Screen-wide palette. Purple is the header gradient start, the selection accent and the spinner
 * colour. Amber and blue colour the advice and stats section headers.
 */
private val AnalysisPurple = Color(0xFF7C3AED)
private val AnalysisPurpleDark = Color(0xFF4338CA)
private val AnalysisBlue = Color(0xFF0EA5E9)
private val SuggestionAmber = Color(0xFFF59E0B)
private val AnalysisBackground = Color(0xFFF3F5F9)

/**
 * Entry point. It keeps the expansion state and forces right-to-left layout, then delegates all
 * drawing to AnalysisScreenContent.
 */
@Composable
fun AnalysisScreen(
    data: AnalysisFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onStudentSelected: (Int) -> Unit,
    onDownloadPdf: (String) -> Unit = {},
    onSharePdf: (String) -> Unit = {}
) {
    // The remember key is the displayed student name, so loading another student recreates the
    // state and opens the first card again (index 0). Null means every card is collapsed.
    var expandedSubjectIndex by remember(data?.studentName) { mutableStateOf<Int?>(0) }
    // Forces right-to-left layout for the whole subtree whatever the device locale. Start and end
    // paddings, arrow placement and Row order all flip with it.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        AnalysisScreenContent(
            data = data,
            onStudentSelected = onStudentSelected,
            onDownloadPdf = onDownloadPdf,
            onSharePdf = onSharePdf,
            isLoading = isLoading,
            expandedSubjectIndex = expandedSubjectIndex,
            onExpandedSubjectChange = { expandedSubjectIndex = it },
            onBack = onBack,
            onRetry = onRetry
        )
    }
}

/**
 * Header, the student picker, then the spinner, the error with a retry, or the PDF card over one
 * card per subject. The picked student is the listed one whose name the data carries.
 */
@Composable
private fun AnalysisScreenContent(
    data: AnalysisFormData?,
    onStudentSelected: (Int) -> Unit,
    onDownloadPdf: (String) -> Unit,
    onSharePdf: (String) -> Unit,
    isLoading: Boolean,
    expandedSubjectIndex: Int?,
    onExpandedSubjectChange: (Int?) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // The whole screen is one scrolling column. The subject cards therefore scroll together with
    // the header and the selector rather than in a lazy list.
    Column(modifier = Modifier.fillMaxSize().background(AnalysisBackground).verticalScroll(rememberScrollState())) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(AnalysisPurple, AnalysisPurpleDark)))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.ArrowBack, contentDescription = "برگشت", modifier = Modifier.size(22.dp).clickable { onBack() }, tint = Color.White)
            Spacer(Modifier.width(10.dp))
            Text("🤖 تحلیل هوشمند عملکرد", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.height(12.dp))
        // Maps the shown student back to an id by matching names. With no data or no match it
        // gives -1, and the selector then shows its placeholder. If two listed students share a
        // name, the first wins.
        val selectedId = data?.students?.firstOrNull { it.studentName == data.studentName }?.id ?: -1
        StudentSelector(data?.students.orEmpty(), selectedId, onStudentSelected)
        Spacer(Modifier.height(12.dp))
        // The order of the branches matters. The spinner shows only while loading with no data, so
        // data already loaded stays visible during a reload. No data and not loading counts as an
        // error.
        when {
            isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AnalysisPurple)
            }
            // Reached when data is null and isLoading is false. The retry button calls onRetry,
            // and the caller decides what to reload.
            data == null -> Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⚠️", fontSize = 40.sp)
                Spacer(Modifier.height(12.dp))
                Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                Button(onClick = onRetry, shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = AnalysisPurple)) {
                    Text("تلاش مجدد")
                }
            }
            else -> {
                // Inside this branch data is smart-cast to non-null. Each PDF callback is bound to
                // the current student name, so the card itself needs no data.
                AnalysisPdfActionsCard({ onDownloadPdf(data.studentName) }, { onSharePdf(data.studentName) })
                Spacer(Modifier.height(12.dp))
                Column(modifier = Modifier.padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    if (data.subjects.isEmpty()) {
                        Text("هنوز نمره‌ای برای تحلیل ثبت نشده است", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                    // Each card gets its own index and a click handler. Tapping the open card sets
                    // null and closes it. Tapping another card moves the single expanded index to
                    // that card.
                    data.subjects.forEachIndexed { i, subject ->
                        AnalysisSubjectCard(i, subject, expandedSubjectIndex == i) {
                            onExpandedSubjectChange(if (expandedSubjectIndex == i) null else i)
                        }
                    }
                    Spacer(Modifier.height(40.dp))
                }
            }
        }
    }
}

/**
 * The subject's scores over time, then the reasoning, the advice and the stats.
 */
@Composable
private fun SubjectExpandedContent(accentColor: Color, data: AnalysisSubjectData) {
    // The bottom padding only applies when expanded, because this column sits inside the card's
    // AnimatedVisibility.
    Column(modifier = Modifier.fillMaxWidth().padding(start = 14.dp, end = 12.dp, bottom = 14.dp)) {
        // The chart fills this fixed 240dp box. Its label band and the plot area are sized inside
        // that height.
        Box(modifier = Modifier.fillMaxWidth().height(240.dp)) {
            AnalysisLineChart(data.dates, data.scores, accentColor)
        }
        Spacer(Modifier.height(10.dp))
        AnalysisSectionHeader("🧠", "تحلیل روند", accentColor)
        Text(data.reasoning, color = TextPrimary, fontSize = 12.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 4.dp, bottom = 10.dp))
        AnalysisSectionHeader("💡", "پیشنهاد", SuggestionAmber)
        Text(data.recommendation, color = TextPrimary, fontSize = 12.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 4.dp, bottom = 10.dp))
        AnalysisSectionHeader("📈", "آمار", AnalysisBlue)
        // Stats text passes through toPersianDigits before display, like every other number on
        // this screen. Reasoning and recommendation are shown as received.
        Text(data.stats.toPersianDigits(), color = TextSecondary, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
    }
}

/**
 * Declared on RowScope so it can only be called inside a Button content lambda, which is a
 * RowScope. It forwards to PdfDownloadButtonLabel.
 */
@Composable
private fun RowScope.PdfDownloadLabel() = PdfDownloadButtonLabel()

/**
 * Same RowScope wrapper as above, forwarding to PdfShareButtonLabel for the share button.
 */
@Composable
private fun RowScope.PdfShareLabel() = PdfShareButtonLabel()

// ─────────────────────────────────────────────────────────────────────────────
// pdf Actions card
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun AnalysisPdfActionsCard(
    onDownloadPdf: () -> Unit,
    onSharePdf: () -> Unit
) {
    // White bordered card with a title row and two buttons of equal width. It calls only the two
    // lambdas it is given, which the caller has already bound to a student.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {

            // ── Header ──
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(SuggestionAmber.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) { Text("📊", fontSize = 13.sp) }
                Spacer(Modifier.width(8.dp))
                Text(
                    "خروجی PDF کارنامه تحلیلی",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = TextPrimary,
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(Modifier.height(14.dp))

            // ── Buttons row ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // ── pdf Download ──
                Button(
                    onClick = onDownloadPdf,
                    modifier = Modifier.weight(1f).height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF059669),
                        contentColor = Color.White
                    )
                ) {
                    // Each button has weight 1f in a row spaced 8dp, so the two buttons split the
                    // width evenly at a fixed 44dp height.
                    PdfDownloadLabel()
                }

                // ── pdf Share ──
                Button(
                    onClick = onSharePdf,
                    modifier = Modifier.weight(1f).height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF2563EB),
                        contentColor = Color.White
                    )
                ) {
                    PdfShareLabel()
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Student Selector
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun StudentSelector(
    list: List<AnalysisStudentItem>,
    selectedId: Int,
    onSelect: (Int) -> Unit
) {
    // Whether the dropdown is open. It is local to this composable, so it is not kept across the
    // remember key of the screen.
    var isExpanded by remember { mutableStateOf(false) }
    // Width of the trigger row in pixels, recorded after layout so the menu can be given the same
    // width. It is 0 until the first layout pass.
    var dropdownWidth by remember { mutableStateOf(0) }
    // Students are shown in ascending id order, whatever order the list arrives in. Recomputed
    // only when the list changes.
    val sortedList = remember(list) {
        list.sortedBy { it.id }
    }
    // Unicode right-to-left mark placed before each option, so the line takes right-to-left
    // direction even though it starts with a digit.
    val rtlMark = "\u200F"
    // Numbering follows the position in the sorted list, not the id. For ids 7, 3, 9 the sorted
    // order is 3, 7, 9, and the labels are 1), 2) and 3) in Persian digits followed by the name.
    val options = remember(sortedList) {
        sortedList.mapIndexed { idx, s ->
            "${rtlMark}${(idx + 1).toString().toPersianDigits()}) ${s.studentName}"
        }
    }
    // Gives -1 when selectedId is -1 or no listed student has that id. The trigger then shows the
    // placeholder in hint colour and no avatar.
    val selectedIndex = sortedList.indexOfFirst { it.id == selectedId }
    // Indexes options with the same index as sortedList. Both are built from sortedList, so they
    // line up.
    val selectedOption = if (selectedIndex >= 0) options[selectedIndex] else "انتخاب دانش‌آموز..."

    Column(modifier = Modifier.padding(horizontal = 14.dp)) {
        Text(
            text = "👤 برای مشاهده تحلیل هوش مصنوعی، دانش‌آموز را انتخاب کنید:",
            color = TextSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(5.dp))

        // The menu is placed in the same Box as the trigger so that it anchors to it.
        Box(contentAlignment = Alignment.TopStart) {
            // Trigger
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { dropdownWidth = it.size.width }
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF8FAFC))
                    .border(1.dp, if (isExpanded) AnalysisPurple else Color(0xFFE2E8F0), RoundedCornerShape(12.dp))
                    .clickable { isExpanded = !isExpanded }
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar bubble and its spacer appear only when a real student is selected,
                // not beside the placeholder.
                if (selectedIndex >= 0) {
                    Box(
                        modifier = Modifier
                            .size(26.dp)
                            .clip(CircleShape)
                            .background(AnalysisPurple.copy(alpha = 0.1f)),
                        contentAlignment = Alignment.Center
                    ) { Text("👨‍🎓", fontSize = 12.sp) }
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    text = selectedOption,
                    modifier = Modifier.weight(1f),
                    color = if (selectedIndex < 0) TextHint else TextPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                // Text arrow that flips with the open state. The trigger border also turns purple
                // while open.
                Text(
                    text = if (isExpanded) "▲" else "▼",
                    color = TextHint,
                    fontSize = 11.sp
                )
            }

            // Material 3 DropdownMenu
            if (isExpanded) {
                // Converts the measured pixel width to dp for the menu width modifier.
                val density = LocalDensity.current
                // Only composed while open. Dismissing, for example by tapping outside, closes it
                // through onDismissRequest. The height is capped at 260dp.
                DropdownMenu(
                    expanded = isExpanded,
                    onDismissRequest = { isExpanded = false },
                    modifier = Modifier
                        .width(with(density) { dropdownWidth.toDp() })
                        .heightIn(max = 260.dp)
                        .background(Color.White, RoundedCornerShape(12.dp))
                ) {
                    // Walks sortedList by index so each item reuses its precomputed label from
                    // options.
                    sortedList.forEachIndexed { index, it ->
                        val isSelected = it.id == selectedId
                        // On click it reports the id to the caller and closes the menu. The
                        // highlighted row changes only once the caller passes back a new
                        // selectedId.
                        DropdownMenuItem(
                            text = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        options[index],
                                        color = if (isSelected) AnalysisPurple else TextPrimary,
                                        fontSize = 11.sp,
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                                    )
                                    // The selected row gets purple bold text and a trailing check
                                    // mark. The other rows use medium weight.
                                    if (isSelected) {
                                        Spacer(Modifier.width(8.dp))
                                        Text("✓", color = AnalysisPurple, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            },
                            onClick = {
                                onSelect(it.id)
                                isExpanded = false
                            }
                        )
                    }
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Subject Analysis Card
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun AnalysisSubjectCard(
    index: Int,
    data: AnalysisSubjectData,
    isExpanded: Boolean,
    onExpandClick: () -> Unit
) {
    // data.color is a colour string parsed by the Android parser. A malformed or unknown value
    // throws, and the card falls back to gray for the stripe, badge and chart.
    val accentColor = try {
        Color(android.graphics.Color.parseColor(data.color))
    } catch (e: Exception) {
        Color.Gray
    }

    // A card for one subject: a coloured side stripe, a clickable header with the name, the grade
    // badge and a chevron, and animated expanded content.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // IntrinsicSize.Min gives the row a definite height, the height of its content. This lets
        // the 6dp stripe use fillMaxHeight and grow as the card expands.
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            Box(Modifier.width(6.dp).fillMaxHeight().background(accentColor))
            Column(modifier = Modifier.fillMaxWidth()) {
                // ── Header (Clickable) ──
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onExpandClick() }
                        .padding(start = 14.dp, top = 14.dp, end = 12.dp, bottom = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            "درس: ${data.name}",
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF0F172A)
                        )
                        Spacer(Modifier.height(6.dp))
                        // The final grade is shown verbatim in a pill tinted with the accent
                        // colour at 12% fill and 30% border alpha.
                        Text(
                            data.finalGrade,
                            modifier = Modifier
                                .clip(RoundedCornerShape(50))
                                .background(accentColor.copy(alpha = 0.12f))
                                .border(1.dp, accentColor.copy(alpha = 0.3f), RoundedCornerShape(50))
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            color = TextPrimary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // The chevron animates its rotation from the same isExpanded flag that drives
                    // AnimatedVisibility below, so both stay in step.
                    ExpandChevron(isExpanded = isExpanded)
                }

                // ── Expanded Content ──
                AnimatedVisibility(
                    visible = isExpanded,
                    enter = expandVertically().plus(fadeIn()),
                    exit = shrinkVertically().plus(fadeOut())
                ) {
                    // Only composed while visible or animating out. The chart's draw-in animation
                    // therefore starts afresh each time the card opens.
                    SubjectExpandedContent(accentColor = accentColor, data = data)
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Private UI Components
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun AnalysisSectionHeader(icon: String, title: String, color: Color) {
    // Section title row: the emoji in a circle tinted with the given colour at 12% alpha, then the
    // title in the full colour.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(color.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) { Text(icon, fontSize = 13.sp) }
        Spacer(Modifier.width(8.dp))
        Text(title, color = color, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Rotates a drawn V by 0° when collapsed and 180° when expanded, animated over 300ms.
 */
@Composable
private fun ExpandChevron(isExpanded: Boolean) {
    val rotation by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
        animationSpec = tween(300),
        label = "chevronRotation"
    )
    Box(
        modifier = Modifier.size(30.dp).clip(CircleShape).background(Color(0xFFF1F5F9)),
        contentAlignment = Alignment.Center
    ) {
        // The path runs from 12% to 88% of the width, dipping to 70% of the height in the middle,
        // a V pointing down. At 180° it points up.
        Canvas(modifier = Modifier.size(14.dp).rotate(rotation)) {
            val p = Path().apply {
                moveTo(size.width * 0.12f, size.height * 0.35f)
                lineTo(size.width * 0.5f,  size.height * 0.7f)
                lineTo(size.width * 0.88f, size.height * 0.35f)
            }
            drawPath(p, color = TextSecondary, style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
    }
}

/**
 * Draws the scores as an animated line chart. Four dashed level lines are named on the right, the
 * area under the line has a gradient fill, and each point gets a bubble and a rotated date label.
 * labels and values are matched by index.
 */
@Composable
internal fun AnalysisLineChart(
    labels: List<String>,
    values: List<Float>,
    lineColor: Color
) {
    val context = LocalContext.current
    // getFont can return null or throw if the font resource cannot be loaded. Both cases fall back
    // to the default typeface used by every text paint.
    val shabnamFont = try {
        ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
    // The y scale runs 0.8–4.2, so the lowest and highest levels, 1 and 4, sit just inside the
    // plot rather than on its edges.
    val chartYMin = 0.8f
    val chartYMax = 4.2f
    // Each level value is paired with its display name and a hex colour. The colour is used for
    // both its dashed grid line and its name on the right.
    val chartYLevels = listOf(
        4f to Pair("خیلی خوب", "#10B981"),
        3f to Pair("خوب", "#3B82F6"),
        2f to Pair("قابل قبول", "#F97316"),
        1f to Pair("نیاز به تلاش", "#EF4444")
    )
    // Draw-in progress from 0 to 1, kept across recompositions.
    val drawProgress = remember { Animatable(0f) }
    // Restarts whenever the values list changes. snapTo(0f) resets first, so a new series replays
    // the full 1200ms draw-in instead of continuing from 1.
    LaunchedEffect(values) {
        drawProgress.snapTo(0f)
        drawProgress.animateTo(1f, tween(1200, easing = FastOutSlowInEasing))
    }
    // The draw lambda is remembered for these keys. It reads drawProgress.value only while
    // drawing, so the canvas redraws on every animation frame without recomposing.
    val drawBlock: DrawScope.() -> Unit = remember(labels, values, lineColor, shabnamFont, drawProgress) {
        {
            // An empty series draws nothing at all, not even the grid.
            if (values.isNotEmpty()) {
                val h = size.height
                val w = size.width
                // Sizes here and in the paints below are raw canvas pixels, not dp, so text and
                // bubbles do not scale with screen density.
                val labelTailPadding = 24f
                val labelMinHeight = 80f
                val labelMaxHeight = 150f

                // Paints are rebuilt on every frame. Its dash pattern is 10px drawn and 10px gap.
                // The colour is set for each level inside the loop.
                val gridPaint = Paint().apply {
                    style = Paint.Style.STROKE
                    strokeWidth = 2f
                    pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
                    isAntiAlias = true
                }
                // Centre-aligned paint for the level names. Centring lets them be drawn at the
                // middle of the right band.
                val axisTextPaint = Paint().apply {
                    textSize = 18f
                    textAlign = Paint.Align.CENTER
                    typeface = shabnamFont
                    isFakeBoldText = true
                    isAntiAlias = true
                }
                // Left-aligned paint for the date labels. After the 90° rotation they run downward
                // from their anchor into the band below the plot.
                val labelTextPaint = Paint().apply {
                    color = android.graphics.Color.parseColor("#64748B")
                    textSize = 20f
                    textAlign = Paint.Align.LEFT
                    typeface = shabnamFont
                    isAntiAlias = true
                }
                // Bubble fill is almost opaque white, alpha 235. The outline is drawn separately
                // in the line colour at 45% alpha.
                val bubblePaint = Paint().apply {
                    color = android.graphics.Color.argb(235, 255, 255, 255)
                    style = Paint.Style.FILL
                    isAntiAlias = true
                }
                val bubbleStroke = Paint().apply {
                    style = Paint.Style.STROKE
                    strokeWidth = 2f
                    color = lineColor.copy(alpha = 0.45f).toArgb()
                    isAntiAlias = true
                }
                val bubbleText = Paint().apply {
                    color = android.graphics.Color.parseColor("#1E293B")
                    textSize = 20f
                    textAlign = Paint.Align.CENTER
                    typeface = shabnamFont
                    isFakeBoldText = true
                    isAntiAlias = true
                }

                // Right band wide enough for the widest level name
                val rightInset = chartYLevels.maxOf { axisTextPaint.measureText(it.second.first) } + 14f
                // The bottom band is the widest date label plus 24px, clamped to 80–150px. A 100px
                // label gives 124. Measuring before the digit conversion would size the band for
                // the wrong text, so the converted text is measured.
                val labelBandHeight = ((labels.maxOfOrNull { labelTextPaint.measureText(it.toPersianDigits()) } ?: 0f) + labelTailPadding)
                    .coerceIn(labelMinHeight, labelMaxHeight)
                // Both plot dimensions are floored at 60px, so a tiny canvas still has a usable
                // plot, even if it then overflows.
                val chartWidth = (w - rightInset).coerceAtLeast(60f)
                val chartHeight = (h - labelBandHeight).coerceAtLeast(60f)
                // With one value there is no step. stepX is then only a fallback, and cx centres
                // the single point.
                val stepX =
                    if (values.size > 1) chartWidth / (values.size - 1) else chartWidth / 2
                // The Compose canvas behind this DrawScope. Its nativeCanvas is used for text,
                // paths with dash effects and rounded rects drawn with Android Paint.
                val nc = drawContext.canvas

                // The yLevel uses the same mapping as cy below. With chartHeight 200, level 4
                // lands at about y 11.8 and level 1 at about y 188.2.
                chartYLevels.forEach { (rating, metaData) ->
                    val yLevel = chartHeight - ((rating - chartYMin) / (chartYMax - chartYMin)) * chartHeight
                    gridPaint.color = android.graphics.Color.parseColor(metaData.second)
                    nc.nativeCanvas.drawPath(
                        android.graphics.Path().apply { moveTo(0f, yLevel); lineTo(chartWidth, yLevel) },
                        gridPaint
                    )
                    axisTextPaint.color = android.graphics.Color.parseColor(metaData.second)
                    // Each name is centred in the right band at chartWidth plus half the inset.
                    // The +6px baseline offset roughly centres the text on its dashed line.
                    nc.nativeCanvas.drawText(metaData.first, chartWidth + rightInset / 2f, yLevel + 6f, axisTextPaint)
                }

                // Solid baseline along the bottom of the plot. The fill below also closes down to
                // this line.
                drawLine(
                    color = Color(0xFFE2E8F0),
                    start = Offset(0f, chartHeight),
                    end = Offset(chartWidth, chartHeight),
                    strokeWidth = 2f
                )

                // Points are spread evenly from x 0 to chartWidth. With 5 values and chartWidth
                // 400, x is 0, 100, 200, 300 and 400. A single value is centred.
                fun cx(i: Int) = if (values.size > 1) i * stepX else chartWidth / 2f
                // Maps a score to pixels, inverted because canvas y grows downward. Scores outside
                // 0.8–4.2 fall outside the plot.
                fun cy(v: Float) = chartHeight - ((v - chartYMin) / (chartYMax - chartYMin)) * chartHeight

                // The current tip of the animated line, where the growing fill ends.
                val xCursor: Float
                val yCursor: Float
                val lastIndex = values.size - 1
                // With 5 values and progress 0.6, progressPosition is 2.4, segmentIndex is 2 and
                // interp is 0.4. The cursor is then 40% of the way from point 2 to point 3.
                if (lastIndex > 0) {
                    val progressPosition = drawProgress.value * lastIndex
                    // At progress 1 the position equals lastIndex, and the coercion plus the
                    // branch below pin the cursor exactly on the last point.
                    val segmentIndex = progressPosition.toInt().coerceAtMost(lastIndex)
                    if (segmentIndex >= lastIndex) {
                        xCursor = cx(lastIndex); yCursor = cy(values[lastIndex])
                    } else {
                        val interp = (progressPosition - segmentIndex)
                        val sx = cx(segmentIndex); val sy = cy(values[segmentIndex])
                        val ex = cx(segmentIndex + 1); val ey = cy(values[segmentIndex + 1])
                        xCursor = sx + (ex - sx) * interp; yCursor = sy + (ey - sy) * interp
                    }
                } else {
                    // With one value there are no segments, so the cursor is simply that point.
                    xCursor = cx(0); yCursor = cy(values[0])
                }

                // The fill needs at least two points and starts just after progress passes 1%,
                // which skips a flat sliver on the first frame.
                if (values.size > 1 && drawProgress.value > 0.01f) {
                    val fill = Path().apply {
                        moveTo(cx(0), cy(values[0]))
                        for (i in 1 until values.size) {
                            // A point is added once progress reaches its share of the run. With 5
                            // values, point 2 appears at progress 0.5.
                            if (drawProgress.value >= (i.toFloat() / (values.size - 1))) lineTo(cx(i), cy(values[i]))
                        }
                        // The outline goes from the last reached point to the moving cursor,
                        // straight down to the baseline, back to the first point's x, and closes.
                        lineTo(xCursor, yCursor); lineTo(xCursor, chartHeight); lineTo(cx(0), chartHeight); close()
                    }
                    // The gradient runs from 31% alpha at the top of the plot to 2% at the
                    // baseline.
                    drawPath(fill, brush = Brush.verticalGradient(listOf(lineColor.copy(alpha = 0.31f), lineColor.copy(alpha = 0.02f)), 0f, chartHeight))
                }

                // Line segments
                for (i in 0 until values.size - 1) {
                    // Segment i owns the progress range from i/(n−1) to (i+1)/(n−1). With 5
                    // values, segment 2 owns 0.5 to 0.75.
                    val segThreshold = i.toFloat() / (values.size - 1)
                    if (drawProgress.value > segThreshold) {
                        val nextThreshold = (i + 1).toFloat() / (values.size - 1)
                        // Progress 0.6 in segment 2 gives segT 0.4, so the segment is drawn 40% of
                        // its length. Finished segments clamp to 1, and later ones are skipped by
                        // the check above.
                        val segT = ((drawProgress.value - segThreshold) / (nextThreshold - segThreshold)).coerceIn(0f, 1f)
                        val sx = cx(i); val sy = cy(values[i]); val ex = cx(i + 1); val ey = cy(values[i + 1])
                        drawLine(lineColor, start = Offset(sx, sy), end = Offset(sx + (ex - sx) * segT, sy + (ey - sy) * segT), strokeWidth = 3.dp.toPx(), cap = StrokeCap.Round)
                    }
                }

                // Data points, value bubbles and x-axis labels
                values.forEachIndexed { i, dv ->
                    val thr = if (values.size > 1) i.toFloat() / (values.size - 1) else 1f
                    // A point, its bubble and its label appear only once the line has reached it.
                    // A single value waits until progress is 1.
                    if (drawProgress.value >= thr) {
                        val x = cx(i); val y = cy(dv)
                        drawCircle(Color.White, 5.dp.toPx(), Offset(x, y))
                        drawCircle(lineColor, 5.dp.toPx(), Offset(x, y), style = Stroke(2.dp.toPx()))

                        // The bubble text is chosen by the integer part of the score, so 3.7
                        // truncates to 3. Scores below 1 or at 5 and above give an empty string
                        // and no bubble.
                        val levelText = when (dv.toInt()) {
                            1 -> "ن ت"; 2 -> "ق ق"; 3 -> "خ"; 4 -> "خ خ"; else -> ""
                        }
                        if (levelText.isNotEmpty()) {
                            val bubbleWidth = 56f; val bubbleHeight = 32f
                            // The bubble sits 56px above the point. If that would put its top
                            // above 4px, it moves 18px below the point.
                            val bubbleY = (y - 56f).let { if (it < 4f) y + 18f else it }
                            // Keeps the 56px bubble inside the plot width. A point at x 0 puts the
                            // bubble at 0 instead of −28.
                            val bubbleX = (x - bubbleWidth / 2f).coerceIn(0f, (chartWidth - bubbleWidth).coerceAtLeast(0f))
                            nc.nativeCanvas.drawRoundRect(bubbleX, bubbleY, bubbleX + bubbleWidth, bubbleY + bubbleHeight, 10f, 10f, bubblePaint)
                            nc.nativeCanvas.drawRoundRect(bubbleX, bubbleY, bubbleX + bubbleWidth, bubbleY + bubbleHeight, 10f, 10f, bubbleStroke)
                            // The text is centred horizontally in the bubble, with its baseline
                            // 23px down the 32px height.
                            nc.nativeCanvas.drawText(levelText, bubbleX + bubbleWidth / 2f, bubbleY + 23f, bubbleText)
                        }
                        // A missing label for an index gives an empty string, so that point gets
                        // no date text.
                        val xLabel = labels.getOrElse(i) { "" }.toPersianDigits()
                        if (xLabel.isNotEmpty()) {
                            val labelX = x + 8f
                            val labelY = chartHeight + 12f
                            // save and restore confine the 90° rotation to this one label, so
                            // later drawing is not rotated.
                            nc.save()
                            // Rotates around the label anchor, 8px right of the point and 12px
                            // below the baseline, so the text runs downward into the bottom band.
                            nc.nativeCanvas.rotate(90f, labelX, labelY)
                            nc.nativeCanvas.drawText(xLabel, labelX, labelY, labelTextPaint)
                            nc.restore()
                        }
                    }
                }
            }
        }
    }
    // The canvas fills the 240dp box minus small paddings. All the sizes above are measured from
    // this padded area.
    Canvas(
        modifier = Modifier.fillMaxSize().padding(start = 6.dp, top = 10.dp, end = 6.dp, bottom = 4.dp),
        onDraw = drawBlock
    )
}
