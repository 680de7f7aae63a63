/*
 * Renders the read-only class leaderboard in a right-to-left page: a gold header with a back
 * arrow, then one of four bodies, chosen from the loading flag and the data. LeaderboardScreen
 * picks the body and hands each row model, in the order received, to LeaderboardRow, which draws
 * one card. Nothing is sorted, filtered or remembered here, so the list always mirrors the data
 * passed in. onBack and onRetry are only forwarded to the arrow and the retry button.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.CircleShape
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
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.LeaderboardRowModel
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Gold accents for the header gradient, spinner, retry button and badge text; the light shade is
 * also the border of ranks 1 to 3.
 */
private val FameGold = Color(0xFFD97706)
private val FameGoldLight = Color(0xFFF59E0B)

/**
 * The class ranking as the server sends it: rank, name, class, the grades, effort and negative
 * scores and the total. The first three ranks are highlighted.
 */
@Composable
fun LeaderboardScreen(
    data: LeaderboardFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // Forces right-to-left layout for the whole screen, so every Row places its first child at the
    // right edge, such as the back arrow in the header and the rank badge in each card.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The whole page scrolls as one Column, so every row is composed at once rather than
        // lazily, one card per leaderboard entry.
        Column(Modifier.fillMaxSize().background(Color(0xFFFFFBEB)).verticalScroll(rememberScrollState())) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(FameGold, FameGoldLight)))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.ArrowBack, contentDescription = "برگشت", modifier = Modifier.size(22.dp).clickable { onBack() }, tint = Color.White)
                Spacer(Modifier.width(10.dp))
                Text("🏆 تالار افتخارات", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            }
            Spacer(Modifier.height(12.dp))
            // Branch order matters: the spinner shows only when there is nothing to show yet, so a
            // reload with data present keeps the old rows. Null data with no load running is
            // treated as a failed load. After the second branch data is smart-cast to non-null,
            // which lets the later branches read data.leaderboard.
            when {
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = FameGold)
                }
                data == null -> Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("⚠️", fontSize = 40.sp)
                    Spacer(Modifier.height(12.dp))
                    Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = onRetry, shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = FameGold)) {
                        Text("تلاش مجدد")
                    }
                }
                // An empty list is not an error: the screen says no scores are recorded yet and
                // offers no retry.
                data.leaderboard.isEmpty() -> Text(
                    "هنوز امتیازی ثبت نشده است",
                    Modifier.fillMaxWidth().padding(40.dp),
                    color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
                else -> Column(Modifier.padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Rows keep the list order of the data; the rank shown comes from each row,
                    // not from its position.
                    data.leaderboard.forEach { LeaderboardRow(it) }
                    Spacer(Modifier.height(40.dp))
                }
            }
        }
    }
}

/**
 * Draws one leaderboard card: rank badge at the start side, name, class and the three score parts
 * in the middle, and the total at the end side.
 */
@Composable
private fun LeaderboardRow(row: LeaderboardRowModel) {
    // Ranks 1 to 3 get a medal and a gold border; ties share a rank, so several rows can.
    val medal = when (row.rank) { 1 -> "🥇"; 2 -> "🥈"; 3 -> "🥉"; else -> null }
    // A medal row gets a warm background and a gold border, the others white with the theme
    // border; both choices follow from medal being non-null.
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = if (medal != null) Color(0xFFFFF7E6) else Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, if (medal != null) FameGoldLight else CardBorder)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(38.dp).clip(CircleShape).background(FameGold.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                // The badge holds the medal if there is one, otherwise the rank as text passed
                // through toPersianDigits; for example, rank 2 shows 🥈 at 20 sp and rank 7 shows
                // its converted digit at 14 sp.
                Text(medal ?: row.rank.toString().toPersianDigits(), fontSize = if (medal != null) 20.sp else 14.sp, fontWeight = FontWeight.ExtraBold, color = FameGold)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) takes all the width the badge and the total leave, so the total stays
            // pinned to the end edge whatever the name length.
            Column(Modifier.weight(1f)) {
                Text(row.studentName, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, color = TextPrimary)
                Text(row.className, fontSize = 11.sp, color = TextSecondary)
                Spacer(Modifier.height(4.dp))
                // The three parts are shown as received; this screen does not add them up or check
                // them against totalScore.
                Text(
                    "نمرات: ${row.gradesScore.toString().toPersianDigits()}  |  تلاش: ${row.effortScore.toString().toPersianDigits()}  |  منفی: ${row.negativeScore.toString().toPersianDigits()}",
                    fontSize = 11.sp, color = Color(0xFF475569)
                )
            }
            // The total sits apart, larger and in gold, as the number a reader compares across
            // rows.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(row.totalScore.toString().toPersianDigits(), fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, color = FameGold)
                Text("امتیاز کل", fontSize = 10.sp, color = TextSecondary)
            }
        }
    }
}
