/*
 * Renders an effort-tracking screen entirely from caller-supplied state: a header with back
 * navigation, one of three bodies chosen from the loading flag and form data, and a bottom message
 * banner. Data arrives as parameters and user actions leave through the onAddEffort,
 * onDeleteEffort, onBack and onRetry callbacks. The only state kept locally is the scroll position
 * and the remembered student lists. A LaunchedEffect keyed on the message hands it, with
 * onMessageTimeout, to awaitSubmitMessageTimeout, while AnimatedVisibility shows the banner for as
 * long as the message is non-null.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * onAddEffort is passed unchanged to AddEffortForm. Its last argument is a result callback taking
 * two Booleans around a String, which AddEffortForm supplies. submitSuccess and messageIsDelete
 * only affect the banner.
 */
@Composable
internal fun EffortScreenContent(
    submitMessage: String?,
    onMessageTimeout: () -> Unit,
    isLoading: Boolean,
    formData: EffortFormData?,
    onAddEffort: (Int, Int, String, (Boolean, String, Boolean) -> Unit) -> Unit,
    isSubmitting: Boolean,
    submitCounter: Int,
    onDeleteEffort: (Int) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    submitSuccess: Boolean,
    messageIsDelete: Boolean
) {
    // The outer Box lets the banner overlay the scrolling column at the bottom instead of taking
    // space in it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The whole column scrolls as one piece, so all three cards are composed at once rather
        // than lazily.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFFFF9F0))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(EffortGold, EffortGoldLight)))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the 22dp icon itself is clickable for going back.
                Icon(
                    Icons.Default.ArrowBack,
                    contentDescription = "\u0628\u0631\u06af\u0634\u062a",
                    modifier = Modifier.size(22.dp).clickable { onBack() },
                    tint = Color.White
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    "\u2b50 \u06a9\u0627\u0631\u062a \u062a\u0644\u0627\u0634",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            Spacer(Modifier.height(12.dp))

            // The spinner shows only while loading with no data yet. During a reload with existing
            // data (isLoading true, formData non-null), the second branch keeps showing the old
            // data. With isLoading false and formData null, the error body with a retry button
            // appears.
            when {
                isLoading && formData == null -> {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(60.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = EffortGold)
                    }
                }
                formData != null -> {
                    // The sort reruns only when the students list changes. sortedBy is stable, so
                    // students with equal names keep their incoming order.
                    val sortedStudents = remember(formData.students) {
                        formData.students.sortedBy { it.studentName }
                    }
                    // Right-to-left mark keeps the Persian numbering on the correct side
                    val numberedNames = remember(sortedStudents) {
                        // Numbering is one-based: index 0 becomes "1)" after conversion by
                        // toPersianDigits. Both this list and the plain names come from
                        // sortedStudents, so their positions line up.
                        sortedStudents.mapIndexed { i, s ->
                            "\u200f${(i + 1).toString().toPersianDigits()}) ${s.studentName}"
                        }
                    }
                    AddEffortForm(formData, onAddEffort, isSubmitting, submitCounter)
                    Spacer(Modifier.height(18.dp))
                    // CountersCard receives the counters with numbered labels and plain names,
                    // both in the same sorted order.
                    CountersCard(formData.counters, numberedNames, sortedStudents.map { it.studentName })
                    Spacer(Modifier.height(18.dp))
                    LogsCard(formData.logs, onDeleteEffort)
                }
                else -> {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(40.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("\u26a0\ufe0f", fontSize = 40.sp)
                            Spacer(Modifier.height(12.dp))
                            Text(
                                "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a",
                                color = TextPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.height(16.dp))
                            Button(
                                onClick = onRetry,
                                shape = RoundedCornerShape(50),
                                colors = ButtonDefaults.buttonColors(containerColor = EffortGold)
                            ) {
                                Text("تلاش مجدد")
                            }
                        }
                    }
                }
            }

            // This spacer leaves room at the end of the scroll so the last card can be moved clear
            // of the area where the bottom-aligned banner appears.
            Spacer(Modifier.height(80.dp))
        }

        // Each new submitMessage value cancels the running effect and starts a new one. A change
        // to null also restarts it, passing null.
        LaunchedEffect(submitMessage) {
            awaitSubmitMessageTimeout(submitMessage, onMessageTimeout)
        }

        // The banner enters by sliding up from a full height offset while fading in, over 350 ms.
        // On exit it slides back down and fades out.
        AnimatedVisibility(
            visible = submitMessage != null,
            enter = slideInVertically(
                animationSpec = tween(350),
                initialOffsetY = { it }
            ) + fadeIn(),
            exit = slideOutVertically(
                animationSpec = tween(350),
                targetOffsetY = { it }
            ) + fadeOut(),
            modifier = Modifier.align(Alignment.BottomCenter).padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
        ) {
            // While the exit animation runs, submitMessage is already null, so EffortSubmitMessage
            // receives null for the message during that time.
            EffortSubmitMessage(submitSuccess, messageIsDelete, submitMessage)
        }
    }
}
