/*
 * Shows, in a right-to-left layout, how many evaluations each student has in one subject against
 * the class's highest count. EvaluationBalanceScreen forces Rtl, builds a Scaffold with a dark top
 * bar, and hands the loading flag, form data and the Scaffold's inner padding to
 * EvaluationBalanceScreenContent. BalanceSummary reports the fixed tab indices 0, 1 and 2 through
 * onTabChange. The caller owns selectedTab and passes it back, so the pills only highlight what
 * the caller chose. StudentBalanceCard draws one student's count as a bar against maxCount, and
 * BalanceFooter ends the list with a note on which evaluation kinds the counts leave out.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.ui.theme.AppFont
// The theme's slate text colours, under this screen's names (TextMain/TextMuted of this package are
// the groups screen's purple ones).
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextPrimary as TextMain
import com.belvevio.belvevio.ui.theme.TextSecondary as TextMuted
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Palette for this screen: the three internal colours are visible to other files of the module,
 * the private ones only here.
 */
private val IndigoDark = Color(0xFF1E1B4B)
internal val IndigoPrimary = Color(0xFF4338CA)
private val IndigoLight = Color(0xFF6366F1)
private val EmeraldSuccess = Color(0xFF059669)
internal val AmberWarning = Color(0xFFD97706)
internal val RoseDanger = Color(0xFFE11D48)

@Composable
fun EvaluationBalanceScreen(
    formData: GradeFormData?,
    isLoading: Boolean,
    onBack: () -> Unit
) {
    // Providing Rtl here mirrors every child row, so the auto-mirrored back arrow and the order of
    // the pills follow the right-to-left reading of the Persian labels.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Scaffold(
            containerColor = Color(0xFFF8FAFC),
            topBar = { TopBarContent(onBack) }
        ) { innerPadding ->
            EvaluationBalanceScreenContent(isLoading, formData, innerPadding)
        }
    }
}


/**
 * The caller decides selection: tapping only calls onClick, and the look changes once selected
 * comes back as true.
 */
@Composable
private fun QuickFilterPill(
    title: String,
    count: Int,
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(10.dp)
    // A selected pill gets a 12% tint of its accent colour and a border in that colour, while an
    // unselected one falls back to a neutral fill and border.
    val containerColor = if (selected) color.copy(alpha = 0.12f) else Color(0xFFF8FAFC)
    val borderColor = if (selected) color else Color(0xFFE2E8F0)

    Surface(
        modifier = modifier.clickable { onClick() },
        shape = shape,
        color = containerColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The count passes through toPersianDigits before display, as the counts on the
            // student card do.
            Text(
                text = count.toString().toPersianDigits(),
                fontFamily = AppFont,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 14.sp,
                color = if (selected) color else TextMain
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The title is capped at one line with an ellipsis because three equally weighted
            // pills share one row and can be narrow.
            Text(
                text = title,
                fontFamily = AppFont,
                fontWeight = FontWeight.Bold,
                fontSize = 9.sp,
                color = if (selected) color else TextMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
private fun TopBarContent(onBack: () -> Unit) {
    // Background comes before padding in the chain, so the dark colour also fills the padded area.
    Row(
        modifier = Modifier.fillMaxWidth().background(IndigoDark).padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onBack is passed straight through, and this bar keeps no navigation state of its own.
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
        }
        Column {
            Text("توازن ارزشیابی‌ها", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
            Text("تعداد ارزشیابی هر دانش‌آموز در هر درس", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = AppFont)
        }
    }
}

/** The subject, the class's highest count, and the three filter pills: all, deficit, balanced. */
@Composable
internal fun BalanceSummary(
    selectedSubject: String,
    maxCount: Int,
    stats: List<StudentBalanceStat>,
    deficitCount: Int,
    balancedCount: Int,
    selectedTab: Int,
    onTabChange: (Int) -> Unit
) {
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, CardBorder)) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the subject title the remaining width and pushes the max-count
                // label to the row's far end, which is the left side under Rtl.
                Text("📊 درس «$selectedSubject»", modifier = Modifier.weight(1f), color = TextMain, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
                ClassMaxCountLabel(maxCount)
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pill reports its fixed index. The "all" count is stats.size, while the
                // deficit and balanced counts come from the caller, and nothing here checks that
                // they add up to it.
                QuickFilterPill("همه", stats.size, IndigoLight, selectedTab == 0, { onTabChange(0) }, Modifier.weight(1f))
                QuickFilterPill("نیازمند توجه", deficitCount, RoseDanger, selectedTab == 1, { onTabChange(1) }, Modifier.weight(1f))
                QuickFilterPill("دارای تعادل", balancedCount, EmeraldSuccess, selectedTab == 2, { onTabChange(2) }, Modifier.weight(1f))
            }
        }
    }
}

/** A student's count of evaluations against the class's highest, with the deficit if any. */
@Composable
internal fun StudentBalanceCard(st: StudentBalanceStat, maxCount: Int) {
    Surface(shape = RoundedCornerShape(14.dp), color = Color.White, border = BorderStroke(1.dp, CardBorder)) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted column takes the spare width, so the status label stays at the end
                // of the row.
                Column(Modifier.weight(1f)) {
                    Text(st.studentName, color = TextMain, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
                    Text("${st.gradeCount.toString().toPersianDigits()} از ${maxCount.toString().toPersianDigits()} ارزشیابی", color = TextMuted, fontSize = 11.sp, fontFamily = AppFont)
                }
                // Only a positive deficit shows DeficitLabel, and a deficit of zero or below
                // counts as balanced and shows the check-mark text.
                if (st.deficit > 0) DeficitLabel(st)
                else Text("✓ متعادل", color = EmeraldSuccess, fontSize = 10.5.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
            }
            Spacer(Modifier.height(8.dp))
            // The ratio is gradeCount over maxCount, so 3 of 4 gives 0.75. With maxCount 0 it
            // falls back to 0f, since float division by zero would give NaN or infinity. The bar
            // colour uses the same deficit test as the label above.
            LinearProgressIndicator(
                progress = ProgressRatio(if (maxCount > 0) st.gradeCount.toFloat() / maxCount else 0f),
                modifier = Modifier.fillMaxWidth().height(6.dp),
                color = if (st.deficit > 0) AmberWarning else EmeraldSuccess,
                trackColor = Color(0xFFF1F5F9)
            )
        }
    }
}

@Composable
internal fun BalanceFooter() {
    // Centred full-width note naming the evaluation kinds that are left out of these counts.
    Text(
        "ارزشیابی‌های کارت تلاش، انضباطی، منفی و پاداش در این شمارش نیامده‌اند.",
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = TextMuted,
        fontSize = 10.sp,
        fontFamily = AppFont,
        textAlign = TextAlign.Center
    )
}
