package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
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
import com.belvevio.belvevio.utils.toPersianDigits

private val IndigoDark = Color(0xFF1E1B4B)
private val IndigoPrimary = Color(0xFF4338CA)
private val IndigoLight = Color(0xFF6366F1)
private val EmeraldSuccess = Color(0xFF059669)
private val AmberWarning = Color(0xFFD97706)
private val RoseDanger = Color(0xFFE11D48)
private val TextMain = Color(0xFF1E293B)
private val TextMuted = Color(0xFF64748B)

@Composable
fun EvaluationBalanceScreen(
    formData: GradeFormData?,
    isLoading: Boolean,
    onBack: () -> Unit
) {
    // Forces right-to-left layout for the whole screen, whatever the device locale, so the top bar
    // and content are mirrored.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Scaffold(
            containerColor = Color(0xFFF8FAFC),
            topBar = { TopBarContent(onBack) }
        ) { innerPadding ->
            ScreenContent(isLoading = isLoading, formData = formData, innerPadding = innerPadding)
        }
    }
}


/**
 * The pill shows the count above the title. Selection changes only colors; the caller owns the
 * selected state and reacts in onClick.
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
    // A selected pill gets a 12% tint of its own color. An unselected one reuses the Scaffold
    // background color, so it blends into the page and only its border shows.
    val containerColor = if (selected) color.copy(alpha = 0.12f) else Color(0xFFF8FAFC)
    val borderColor = if (selected) color else Color(0xFFE2E8F0)

    // The click handler is chained after the caller's modifier, so the whole surface is the tap
    // target.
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
            Text(
                text = count.toString().toPersianDigits(),
                fontFamily = AppFont,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 14.sp,
                color = if (selected) color else TextMain
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The title is kept to one ellipsized line so pills in a row keep the same height.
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
