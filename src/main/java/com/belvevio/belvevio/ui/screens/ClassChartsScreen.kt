/*
 * Draws a right-to-left class performance screen where the user picks one of two chart models and
 * then sees one donut card per subject. Model 1 takes ready-made per-subject counts from
 * ClassChartsFormData and renders them with ChartCard. Model 2 derives per-subject weighted
 * percentages from raw GradeFormData entries through calculateNormalizedWeightedCharts and renders
 * them with WeightedChartCard. Both cards pass four values to the shared DonutChart, which turns
 * them into proportional angles, animates the ring and writes the center text and slice
 * percentages, and to legend rows that hide empty levels. The only screen state is the selected
 * model index, held in ClassChartsScreen and toggled by ModelSelectButton.
 */
package com.belvevio.belvevio.ui.screens

import android.graphics.Typeface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.belvevio.belvevio.models.ClassChartItem
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

// ─── Brand Palette ─────────────────────────────────────────────────
internal val ChartsBlue      = Color(0xFF1E3C72)
/**
 * End stop of the header's linear gradient, which starts at ChartsBlue.
 */
private val ChartsBlueLight = Color(0xFF2A5298)

// Four fixed grade-level colors
private val LevelExcellent  = Color(0xFF2ECC71)  // Green
private val LevelGood       = Color(0xFF3498DB)  // Blue
private val LevelAcceptable = Color(0xFFF1C40F)  // Yellow
private val LevelNeedsEffort = Color(0xFFE74C3C) // Red

/**
 * ClassChartsScreen shows a spinner, a prompt, an empty view or a list of chart cards, chosen in
 * that order of priority by the loading flag, the selected model and the data for that model.
 */
@Composable
fun ClassChartsScreen(
    formData: ClassChartsFormData?,
    gradesData: GradeFormData? = null,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // Held with remember, so it survives recomposition only; each time the screen enters
    // composition it starts at 0 and no chart shows until a model button is tapped.
    var selectedChartModel by remember { mutableStateOf(0) } // 0 = none, 1 = Status, 2 = Weighted Average

    // Forces right-to-left layout for the whole screen regardless of device locale, so Rows place
    // their first child on the right to suit the Persian text.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(modifier = Modifier.fillMaxSize().background(ScreenBackground)) {

            // ── Header ────────────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        androidx.compose.ui.graphics.Brush.linearGradient(
                            listOf(ChartsBlue, ChartsBlueLight)
                        )
                    )
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow is the only navigation control here; its click calls onBack
                // directly.
                Icon(
                    imageVector        = Icons.Default.ArrowBack,
                    contentDescription = "برگشت",
                    modifier           = Modifier
                        .size(22.dp)
                        .clickable { onBack() },
                    tint               = Color.White
                )
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(
                        text       = "🍩 تحلیل عملکرد کلاس",
                        color      = Color.White, fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Text(
                        text     = "سطح‌بندی دانش‌آموزان به تفکیک درس",
                        color    = Color.White.copy(alpha = 0.85f), fontSize = 10.sp
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // ── Model Selector Horizontal Options Card ────────────────────────
            Card(
                modifier  = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp),
                shape     = RoundedCornerShape(16.dp),
                colors    = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                border    = androidx.compose.foundation.BorderStroke(1.dp, CardBorder)
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text       = "📌 انتخاب مدل نمایش چارت‌ها",
                        color      = ChartsBlue,
                        fontSize   = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(10.dp))
                    // Both buttons take equal weight and toggle: tapping the active model sets the
                    // selection back to 0, and tapping the other one switches to it directly.
                    // Example: with 1 selected, tapping the first button gives 0, and tapping the
                    // second gives 2.
                    Row(
                        modifier              = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Model Option 1: Total Count Charts
                        ModelSelectButton(
                            modifier = Modifier.weight(1f),
                            title    = "🔴 وضعیت نهایی دانش‌آموزان",
                            subtitle = "شمارش مستقیم جمعی",
                            selected = selectedChartModel == 1,
                            onClick  = { selectedChartModel = if (selectedChartModel == 1) 0 else 1 }
                        )

                        // Model Option 2: Weighted Average Charts
                        ModelSelectButton(
                            modifier = Modifier.weight(1f),
                            title    = "🍩 میانگین وزنی ریزنمرات",
                            subtitle = "میانگین منصفانه بر اساس دروس",
                            selected = selectedChartModel == 2,
                            onClick  = { selectedChartModel = if (selectedChartModel == 2) 0 else 2 }
                        )
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            // ── Content ───────────────────────────────────────────────────────
            if (isLoading && formData == null) {
                // The spinner only shows while loading and formData is still null. Once formData
                // exists, a refresh with isLoading true keeps the current content, and the loading
                // state of gradesData is not checked here.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ChartsBlue)
                }
            } else if (selectedChartModel == 0) {
                // With no model selected, this prompt replaces the charts even when data has
                // already loaded.
                Box(
                    modifier         = Modifier.fillMaxSize().padding(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("📊", fontSize = 48.sp)
                        Spacer(Modifier.height(14.dp))
                        Text(
                            text = "مدل تحلیل را انتخاب کنید",
                            color = TextPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = "برای مشاهده چارت‌ها، یکی از دو مدل «وضعیت نهایی دانش‌آموزان» یا «میانگین وزنی ریزنمرات» را از کادر بالا انتخاب نمایید.",
                            color = TextSecondary,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )
                    }
                }
            } else if (selectedChartModel == 1) {
                // Render Model 1: Final Count Charts (ClassChartsFormData)
                val charts = formData?.charts
                // A null formData, null charts or an empty list all lead to the default empty
                // message.
                if (charts.isNullOrEmpty()) {
                    EmptyDataView()
                } else {
                    // Each ClassChartItem becomes one card in list order, and the index from
                    // itemsIndexed is ignored. The 60dp bottom padding leaves room below the last
                    // card.
                    LazyColumn(
                        modifier            = Modifier.fillMaxSize(),
                        contentPadding      = PaddingValues(start = 14.dp, end = 14.dp, bottom = 60.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        itemsIndexed(charts) { _, item ->
                            ChartCard(item)
                        }
                    }
                }
            } else if (selectedChartModel == 2) {
                // Render Model 2: Weighted Average Charts (GradeFormData)
                val allGrades = gradesData?.grades ?: emptyList()
                // Keyed on the grade list, so the per-subject averaging runs again only when
                // allGrades changes by equality, not on every recomposition of this branch. A null
                // gradesData becomes an empty list and reaches the empty message below.
                val weightedCharts = remember(allGrades) { calculateNormalizedWeightedCharts(allGrades) }
                if (weightedCharts.isEmpty()) {
                    EmptyDataView(message = "هنوز ریزنمره‌ای برای محاسبه وزنی ثبت نشده است")
                } else {
                    LazyColumn(
                        modifier            = Modifier.fillMaxSize(),
                        contentPadding      = PaddingValues(start = 14.dp, end = 14.dp, bottom = 60.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        itemsIndexed(weightedCharts) { _, item ->
                            WeightedChartCard(item)
                        }
                    }
                }
            }
        }
    }
}

// ── Model Selector Button ───────────────────────────────────────────────────

@Composable
internal fun ModelSelectButton(
    modifier: Modifier,
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The selected state inverts the look: brand blue fill and border with white text, against a
    // light fill with a gray border and primary text.
    val backgroundColor = if (selected) ChartsBlue else Color(0xFFF8FAFC)
    val borderColor = if (selected) ChartsBlue else Color(0xFFCBD5E1)
    val textColor = if (selected) Color.White else TextPrimary

    // The shape is clipped before the background so the fill is rounded. Clickable comes before
    // padding, so the padded area is also tappable.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .border(1.5.dp, borderColor, RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .padding(horizontal = 6.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text       = title,
                color      = textColor,
                fontSize   = 11.5.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign  = TextAlign.Center
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text       = subtitle,
                color      = if (selected) Color.White.copy(alpha = 0.8f) else TextHint,
                fontSize   = 9.sp,
                textAlign  = TextAlign.Center
            )
        }
    }
}

// ── Model 1 Chart Card ───────────────────────────────────────────────────────

@Composable
internal fun ChartCard(chart: ClassChartItem) {
    // ChartCard shows absolute head counts for one subject. DonutChart gets the four counts as
    // floats and works out proportions itself, while the center number is chart.total as supplied,
    // not a sum of the four.
    Card(
        modifier  = Modifier.fillMaxWidth(),
        shape     = RoundedCornerShape(16.dp),
        colors    = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border    = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFE6E6E6))
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {

            // Subject title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF7F8FA)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text       = "درس: ${chart.subjectName}",
                    modifier   = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    color      = Color(0xFF3C3C3C),
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign  = TextAlign.Center
                )
            }

            Spacer(Modifier.height(14.dp))

            // Pie chart + legend row
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Pie chart
                Box(
                    modifier         = Modifier
                        .weight(0.42f)
                        .aspectRatio(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Example: counts 5, 3, 2 and 0 give a total of 10 and slices of 180°, 108°
                    // and 72°. The zero needsEffort value gets no slice, and its legend row is
                    // hidden.
                    DonutChart(
                        excellent   = chart.excellent.toFloat(),
                        good        = chart.good.toFloat(),
                        acceptable  = chart.acceptable.toFloat(),
                        needsEffort = chart.needsEffort.toFloat(),
                        centerValue = toPersianDigits("${chart.total}"),
                        centerLabel = "نفر"
                    )
                }

                Spacer(Modifier.width(10.dp))

                // Legend
                Column(
                    modifier            = Modifier.weight(0.58f),
                    verticalArrangement = Arrangement.spacedBy(7.dp)
                ) {
                    // LegendRow renders nothing for a zero count, so the legend can have fewer
                    // than four lines.
                    LegendRow(chart.excellent, "خیلی خوب", LevelExcellent, true)
                    LegendRow(chart.good,       "خوب",       LevelGood,      true)
                    LegendRow(chart.acceptable, "قابل قبول", LevelAcceptable, true)
                    LegendRow(chart.needsEffort,"نیاز به تلاش",LevelNeedsEffort, true)
                }
            }
        }
    }
}

// ── Model 2 Chart Card ───────────────────────────────────────────────────────

@Composable
internal fun WeightedChartCard(chart: WeightedSubjectChart) {
    // WeightedChartCard shows values that are already percentages from 0 to 100, with the
    // subject's raw number of grade entries in the header.
    Card(
        modifier  = Modifier.fillMaxWidth(),
        shape     = RoundedCornerShape(16.dp),
        colors    = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border    = androidx.compose.foundation.BorderStroke(1.dp, CardBorder)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {

            // Subject Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF1F5F9))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text       = "درس: ${chart.subjectName}",
                    color      = ChartsBlue,
                    fontSize   = 13.5.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text       = "کل نمرات: ${toPersianDigits("${chart.totalEvaluationsCount}")}",
                    color      = TextHint,
                    fontSize   = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(Modifier.height(14.dp))

            // Pie chart + legend row
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Donut Chart
                Box(
                    modifier         = Modifier
                        .weight(0.42f)
                        .aspectRatio(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The center text is fixed rather than computed. DonutChart rescales the
                    // slices by their own sum, so the ring is always full, even when the four
                    // percentages add up to less than 100 because some entries matched no level.
                    DonutChart(
                        excellent   = chart.excPercent,
                        good        = chart.goodPercent,
                        acceptable  = chart.accPercent,
                        needsEffort = chart.needPercent,
                        centerValue = "۱۰۰٪",
                        centerLabel = "میانگین وزنی"
                    )
                }

                Spacer(Modifier.width(10.dp))

                // Legend columns showing percentages
                Column(
                    modifier            = Modifier.weight(0.58f),
                    verticalArrangement = Arrangement.spacedBy(7.dp)
                ) {
                    // Each row rounds its percent to a whole number, and rows at or below zero are
                    // hidden.
                    LegendPercentRow(chart.excPercent, "خیلی خوب", LevelExcellent)
                    LegendPercentRow(chart.goodPercent, "خوب",       LevelGood)
                    LegendPercentRow(chart.accPercent, "قابل قبول", LevelAcceptable)
                    LegendPercentRow(chart.needPercent, "نیاز به تلاش",LevelNeedsEffort)
                }
            }
        }
    }
}

// ── Legend row ───────────────────────────────────────────────────────────────

@Composable
private fun LegendRow(count: Int, label: String, color: Color, flag: Boolean) {
    // The early return makes a zero-count level disappear rather than show a zero.
    if (count == 0) return
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Colored dot
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(color)
        )
        Spacer(Modifier.width(7.dp))
        Text(
            text       = label,
            modifier   = Modifier.weight(1f),
            color      = Color(0xFF555555),
            fontSize   = 12.sp
        )
        Text(
            text       = "${toPersianDigits("$count")} نفر",
            color      = TextPrimary,
            fontSize   = 12.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}

@Composable
private fun LegendPercentRow(percent: Float, label: String, color: Color) {
    // Only values at or below zero are hidden, so a tiny positive percent such as 0.4 still gets a
    // row that reads 0.
    if (percent <= 0f) return
    // Math.round on a Float rounds half up to an Int. For example, 12.5 gives 13, 37.5 gives 38
    // and 33.3 gives 33.
    val p = Math.round(percent)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(color)
        )
        Spacer(Modifier.width(7.dp))
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = Color(0xFF555555),
            fontSize = 12.sp
        )
        Text(
            text = "${toPersianDigits("$p")}٪",
            color = TextPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}

// ── Donut Chart (Compose Canvas) ─────────────────────────────────────────────
@Composable
private fun DonutChart(
    excellent: Float,
    good: Float,
    acceptable: Float,
    needsEffort: Float,
    centerValue: String,
    centerLabel: String
) {
    val context = LocalContext.current
    // Loads the font on every recomposition. If the resource lookup returns null or throws, it
    // falls back to the platform default typeface.
    val shabnamTypeface = try {
        ResourcesCompat.getFont(context, com.belvevio.belvevio.R.font.shabnam)
            ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
    // The bold variant comes from whichever typeface was resolved, so the fallback case gets
    // default bold.
    val shabnamBoldTypeface = Typeface.create(shabnamTypeface, Typeface.BOLD)

    // Remembered per chart instance. The effect is keyed on the four values, so any change snaps
    // progress back to 0 and replays the one-second sweep from an empty ring.
    val progress = remember { Animatable(0f) }
    LaunchedEffect(excellent, good, acceptable, needsEffort) {
        progress.snapTo(0f)
        progress.animateTo(1f, tween(durationMillis = 1000, easing = FastOutSlowInEasing))
    }

    // Each Triple holds a value, a color and a label. Zero and negative values are filtered out,
    // so they take no angle and get no percentage label.
    val segments = listOf(
        Triple(excellent,   LevelExcellent,  "خیلی خوب"),
        Triple(good,        LevelGood,       "خوب"),
        Triple(acceptable,  LevelAcceptable, "قابل قبول"),
        Triple(needsEffort, LevelNeedsEffort,"نیاز به تلاش")
    ).filter { it.first > 0f }

    // Sums as Double because sumOf has no Float overload, then narrows back to Float.
    val totalCount = segments.sumOf { it.first.toDouble() }.toFloat()

    Canvas(modifier = Modifier.fillMaxSize().padding(6.dp)) {
        // If every value is zero, the canvas stays completely blank, center text included, because
        // this return comes before the text drawing.
        if (totalCount <= 0f) return@Canvas

        // The ring fits the shorter side. With a 200×200 canvas the stroke is 40, and the arc box
        // is 160 wide at offset 20. Half the stroke lies on each side of the arc path, so its
        // outer edge touches the square.
        val diameter    = minOf(size.width, size.height)
        val strokeWidth = diameter * 0.20f

        // Draw segments
        var currentAngleDegrees = -90f

        // The angle starts at -90°, the top of the circle. Positive sweeps run clockwise on
        // screen, and each slice starts where the previous one's full sweep ends.
        for ((value, color, _) in segments) {
            // The full sweep is the slice's final angle. Scaling it by progress makes every slice
            // grow at the same rate during the animation.
            val sweepFull = (value / totalCount) * 360f
            val sweep     = sweepFull * progress.value
            // Arcs under half a degree are skipped, which covers the first frames of the animation
            // and very thin slices.
            if (sweep > 0.5f) {
                drawArc(
                    color     = color,
                    startAngle = currentAngleDegrees,
                    sweepAngle = sweep,
                    useCenter  = false,
                    style      = Stroke(width = strokeWidth, cap = StrokeCap.Butt),
                    topLeft    = Offset(
                        (size.width - diameter) / 2f + strokeWidth / 2f,
                        (size.height - diameter) / 2f + strokeWidth / 2f
                    ),
                    size       = Size(
                        diameter - strokeWidth,
                        diameter - strokeWidth
                    )
                )
            }
            // The angle advances by the full sweep, not the animated one, so each slice keeps its
            // final start angle while it grows. Until progress reaches 1 there are gaps between
            // slices.
            currentAngleDegrees += sweepFull
        }

        // Center text via the native canvas
        val nativeCanvas = drawContext.canvas.nativeCanvas
        val centerX = size.width / 2f
        val centerY = size.height / 2f

        val textPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK
            // Text sizes scale with the ring. With a diameter of 200 the value is drawn at 32 px
            // and the label at 17 px.
            textSize = diameter * 0.16f
            textAlign = android.graphics.Paint.Align.CENTER
            typeface = shabnamBoldTypeface
        }
        val labelPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.rgb(136, 136, 136)
            textSize = diameter * 0.085f
            textAlign = android.graphics.Paint.Align.CENTER
            typeface = shabnamTypeface
        }

        // Draw Center Texts
        nativeCanvas.drawText(centerValue, centerX, centerY - diameter * 0.02f, textPaint)
        // The value's baseline sits 0.02 of the diameter above center and the label's baseline
        // 0.14 below. With a diameter of 200 that is centerY - 4 and centerY + 28.
        nativeCanvas.drawText(centerLabel, centerX, centerY + diameter * 0.14f, labelPaint)

        // Draw segment percentages (numbers) directly on the rings once fully animated
        if (progress.value >= 1f) {
            // Slice numbers appear only once the animation has settled at its target of 1, so none
            // are drawn while the ring is still growing.
            var labelAngle = -90f
            // One paint is shared by all slice labels, and only its color changes per slice.
            val numPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                textSize = diameter * 0.085f
                textAlign = android.graphics.Paint.Align.CENTER
                typeface = shabnamBoldTypeface
            }

            segments.forEach { (value, color, _) ->
                val percentage = value / totalCount
                val sweep = percentage * 360f
                // The 8% threshold is about 28.8°. Smaller slices get no number, but labelAngle
                // still advances past them below.
                if (percentage > 0.08f) { // Only draw labels if slice is big enough
                    val padding = 0.10f * strokeWidth
                    // Places the label just inside the ring's center line. With a diameter of 200
                    // and a stroke of 40, the center line is at radius 80, and r is 80 - 4 = 76.
                    val r = (diameter - strokeWidth) / 2f - padding
                    // Uses the middle of the slice. Screen y points down, so cos and sin trace the
                    // same clockwise direction as the arcs. Example: a first slice of 180° has its
                    // middle at 0°, so the label sits at (centerX + 76, centerY).
                    val angleRad = Math.toRadians((labelAngle + sweep / 2f).toDouble())
                    val tx = Math.cos(angleRad).toFloat() * r + centerX
                    val ty = r * Math.sin(angleRad).toFloat() + centerY

                    // Black text on the yellow slice and white on the others, for contrast.
                    numPaint.color = if (color == LevelAcceptable) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                    // toInt truncates, so 0.339 shows as 33. The baseline moves down by a third of
                    // the text size to centre the digits roughly on the computed point.
                    nativeCanvas.drawText("${toPersianDigits("${(percentage * 100).toInt()}")}٪", tx, ty + numPaint.textSize / 3f, numPaint)
                }
                labelAngle += sweep
            }
        }
    }
}

// ── Empty state ──────────────────────────────────────────────────────────────

@Composable
private fun EmptyDataView(message: String = "داده‌ای برای رسم چارت موجود نیست") {
    // Shared empty view. The default message is used for model 1, and model 2 passes its own text.
    Box(
        modifier         = Modifier.fillMaxSize().padding(40.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("📭", fontSize = 40.sp)
            Spacer(Modifier.height(10.dp))
            Text(
                text      = message,
                color     = TextSecondary,
                fontSize  = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// ── Algorithmic Entry Point ──────────────────────────────────────────────────

private fun calculateNormalizedWeightedCharts(grades: List<TeacherGradeItem>): List<WeightedSubjectChart> {
    // Empty input gives an empty list, which the screen shows as the model 2 empty message.
    if (grades.isEmpty()) return emptyList()

    // distinct keeps the order of first appearance, so the cards follow the order in which
    // subjects first occur in the grades.
    val subjects = grades.map { it.subjectName }.distinct()
    val results = mutableListOf<WeightedSubjectChart>()

    for (subj in subjects) {
        // Rescans the whole list for each subject, so the work grows with the number of subjects
        // times the number of entries.
        val subjGrades = grades.filter { it.subjectName == subj }
        // Students are grouped by name alone, so two students with the same name merge into one
        // group.
        val groupedByStudent = subjGrades.groupBy { it.studentName }
        
        val totalStudentsInSubject = groupedByStudent.keys.size.toFloat()
        if (totalStudentsInSubject == 0f) continue

        var aggregateExcPct = 0f
        var aggregateGoodPct = 0f
        var aggregateAccPct = 0f
        var aggregateNeedPct = 0f

        // Each student first gets their own share of each level (matching entries divided by all
        // their entries). The shares are then averaged over students, so a student with many
        // entries weighs the same as one with few.
        groupedByStudent.forEach { (_, studentGrades) ->
            val studentEntriesCount = studentGrades.size.toFloat()
            
            if (studentEntriesCount > 0f) {
                // The excellent label contains the good label as a substring, so good entries must
                // also exclude the first word of excellent. Entries matching no level still count
                // in studentEntriesCount, which lowers every share.
                val excCount = studentGrades.count { it.gradeLevel.contains("خیلی خوب") }
                val goodCount = studentGrades.count { it.gradeLevel.contains("خوب") && !it.gradeLevel.contains("خیلی") }
                val accCount = studentGrades.count { it.gradeLevel.contains("قابل قبول") }
                val needCount = studentGrades.count { it.gradeLevel.contains("نیاز") }

                aggregateExcPct += (excCount.toFloat() / studentEntriesCount)
                aggregateGoodPct += (goodCount.toFloat() / studentEntriesCount)
                aggregateAccPct += (accCount.toFloat() / studentEntriesCount)
                aggregateNeedPct += (needCount.toFloat() / studentEntriesCount)
            }
        }

        // Example: student A has 2 entries, both excellent (share 1.0). Student B has 4 entries: 1
        // good and 3 needing effort (0.25 and 0.75). The subject then gets 50% excellent, 12.5%
        // good, 0% acceptable and 37.5% needs effort, with 6 evaluations.
        results.add(
            WeightedSubjectChart(
                subjectName = subj,
                excPercent = (aggregateExcPct / totalStudentsInSubject) * 100f,
                goodPercent = (aggregateGoodPct / totalStudentsInSubject) * 100f,
                accPercent = (aggregateAccPct / totalStudentsInSubject) * 100f,
                needPercent = (aggregateNeedPct / totalStudentsInSubject) * 100f,
                totalEvaluationsCount = subjGrades.size
            )
        )
    }
    return results
}
