/*
 * Renders the students screen as one vertically scrolling column: a header with back and
 * mode-toggle controls, then a body chosen from isLoading and formData. The body is a spinner, an
 * error panel with retry, or a message banner followed by either the add form or the name-sorted
 * list. formMode is mutable state owned by the caller: 0 shows the list and 1 shows the form. The
 * header toggle flips it, back resets it to 0, and a successful submit message also resets it to
 * 0. Data and every action arrive as parameters and callbacks; this composable only times message
 * dismissal.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight

import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextPrimary
import kotlinx.coroutines.delay

@Composable
internal fun StudentsScreenContent(
    submitMessage: String?,
    onMessageTimeout: () -> Unit,
    isLoading: Boolean,
    formData: StudentsFormData?,
    messageIsError: Boolean,
    submitSuccess: Boolean,
    onAddStudent: (String, String, Int, String) -> Unit,
    isSubmitting: Boolean,
    submitCounter: Int,
    onDeleteStudent: (Int) -> Unit,
    onChangePassword: (Int, String) -> Unit,
    onBack: () -> Unit,
    formMode: MutableState<Int>,
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        // Keyed on submitMessage, so each new message restarts the 3-second timer and cancels the
        // previous one, meaning only the latest message reaches onMessageTimeout. A null message
        // starts no timer. It sits outside the body branches, so it runs even while formData is
        // null.
        LaunchedEffect(submitMessage) {
            if (submitMessage != null) {
                delay(3000)
                onMessageTimeout()
            }
        }

        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(StudentGreen, StudentGreenLight)))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.ArrowBack, "\u0628\u0631\u06AF\u0634\u062A",
                modifier = Modifier
                    .size(22.dp)
                    .clickable {
                        // onBack runs before the reset; setting formMode to 0 means list mode
                        // shows if this same state is reused later.
                        onBack()
                        formMode.value = 0
                    },
                tint = Color.White
            )
            Spacer(Modifier.width(10.dp))
            // Only the value 0 selects the first title; any other value selects the second,
            // matching the toggle, which maps 0 to 1 and everything else to 0.
            Text(
                if (formMode.value == 0) "\uD83D\uDCCB \u0644\u06CC\u0633\u062A \u062F\u0627\u0646\u0634\u200C\u0622\u0645\u0648\u0632\u0627\u0646" else "\u2795 \u062B\u0628\u062A \u062F\u0627\u0646\u0634\u200C\u0622\u0645\u0648\u0632 \u062C\u062F\u06CC\u062F",
                color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f)
            )
            // Toggle button
            Text(
                if (formMode.value == 0) "\u2795" else "\uD83D\uDCCB",
                color = Color.White, fontSize = 20.sp,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.2f))
                    .clickable { formMode.value = if (formMode.value == 0) 1 else 0 }
                    .padding(6.dp)
            )
        }

        Spacer(Modifier.height(12.dp))

        // The spinner needs both conditions, so a reload with existing data keeps showing that
        // data. Not loading with null data falls through to the error panel.
        if (isLoading && formData == null) {
            Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = StudentGreen)
            }
        } else if (formData != null) {
            // Message
            if (submitMessage != null) {
                // Both flags must agree: messageIsError false with submitSuccess false still gets
                // the error palette.
                val isOk = !messageIsError && submitSuccess
                Box(
                    Modifier.fillMaxWidth().padding(horizontal = 14.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isOk) Color(0xFFF0FDF4) else Color(0xFFFEF2F2))
                        .border(1.dp, if (isOk) Color(0xFFBBF7D0) else Color(0xFFFECACA), RoundedCornerShape(12.dp))
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(submitMessage, color = if (isOk) Color(0xFF047857) else Color(0xFFDC2626), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                // Also keyed on submitMessage, so the return to list mode happens once per new
                // message, using submitSuccess as read when the effect starts. It lives inside the
                // message branch, so it only runs while a message is shown and formData is
                // non-null.
                LaunchedEffect(submitMessage) { if (submitSuccess) formMode.value = 0 }
                Spacer(Modifier.height(10.dp))
            }

            // Only 1 shows the form; 0 or any other value shows the list.
            if (formMode.value == 1) {
                AddStudentForm(formData, onAddStudent, isSubmitting, submitCounter)
            } else {
                // sortedBy builds a fresh ascending copy by studentName on every recomposition and
                // leaves formData.students unchanged.
                StudentsList(
                    formData.students.sortedBy { it.studentName },
                    onDeleteStudent,
                    onChangePassword
                )
            }
        } else {
            Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("\u26A0\uFE0F", fontSize = 40.sp)
                    Spacer(Modifier.height(12.dp))
                    Text("\u062E\u0637\u0627 \u062F\u0631 \u062F\u0631\u06CC\u0627\u0641\u062A \u0627\u0637\u0644\u0627\u0639\u0627\u062A", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    // Retry only calls onRetry; the spinner appears again only if the caller then
                    // sets isLoading while formData is still null.
                    Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = StudentGreen), shape = RoundedCornerShape(50)) {
                        Text("\u062A\u0644\u0627\u0634 \u0645\u062C\u062F\u062F", color = Color.White)
                    }
                }
            }
        }

        // Adds 60dp of trailing space after whichever body was shown.
        Spacer(Modifier.height(60.dp))
    }
}
