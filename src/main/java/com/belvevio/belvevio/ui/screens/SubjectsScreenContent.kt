/*
 * Renders a scrollable subjects screen with a gradient header, then one body chosen from the
 * loading flag and form data: a spinner, the subject content, or an error panel with retry. A
 * MutableState<Int> shared with the caller holds the mode, where 0 is the list and 1 is the add
 * form. Header clicks write it, a successful submission message resets it to 0, and the body reads
 * it to pick AddSubjectForm or SubjectsList. All data comes in as parameters, and every action
 * goes out through the callbacks.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextPrimary
import kotlinx.coroutines.delay

@Composable
internal fun SubjectsScreenContent(
    formData: SubjectsFormData?,
    submitMessage: String?,
    messageIsError: Boolean,
    submitSuccess: Boolean,
    isLoading: Boolean,
    isSubmitting: Boolean,
    formMode: androidx.compose.runtime.MutableState<Int>, // 0=list, 1=add
    onRetry: () -> Unit,
    onAddSubject: (String, Int) -> Unit,
    onDeleteSubject: (Int) -> Unit,
    onBack: () -> Unit,
    onMessageTimeout: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .verticalScroll(rememberScrollState())
    ) {
        // Hide the submit message after a while
        LaunchedEffect(submitMessage) {
            // The effect is keyed on the message text. A new message cancels any running delay and
            // starts a fresh three-second wait. A change to null cancels the wait without calling
            // onMessageTimeout. Setting the same text again does not restart the timer.
            if (submitMessage != null) {
                delay(3000)
                onMessageTimeout()
            }
        }

        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(SubjectsPurple, SubjectsPurpleLight)))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back calls onBack first and then sets formMode to 0, so the shared state holds list
            // mode afterwards.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "برگشت",
                tint = Color.White,
                modifier = Modifier
                    .size(22.dp)
                    .clickable { onBack(); formMode.value = 0 }
            )
            Spacer(Modifier.width(10.dp))
            Text(
                if (formMode.value == 0) "📚 دروس من" else "➕ افزودن درس جدید",
                color = Color.White, fontWeight = FontWeight.ExtraBold, fontSize = 15.sp,
                modifier = Modifier.weight(1f)
            )
            // This toggle sends mode 0 to 1 and any other value to 0. Its glyph shows the mode a
            // click switches to, not the current one.
            Text(
                if (formMode.value == 0) "➕" else "📋",
                color = Color.White, fontSize = 20.sp,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.White.copy(0.2f))
                    .clickable { formMode.value = if (formMode.value == 0) 1 else 0 }
                    .padding(6.dp)
            )
        }

        Spacer(Modifier.height(12.dp))

        // The branches are checked in order. A spinner shows only while loading with no data. Once
        // formData exists, content stays visible even if isLoading is true again. Null data with
        // no loading in progress falls to the error panel.
        when {
            isLoading && formData == null -> Box(
                Modifier.fillMaxWidth().padding(60.dp),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator(color = SubjectsPurple) }

            formData != null -> {
                // Msg
                submitMessage?.let { msg ->
                    val isSuccess = !messageIsError && submitSuccess
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (isSuccess) Color(0xFFF0FDF4) else Color(0xFFFEF2F2))
                            .border(1.dp,
                                if (isSuccess) Color(0xFFBBF7D0) else Color(0xFFFECACA),
                                RoundedCornerShape(12.dp))
                            .padding(12.dp)
                    ) {
                        Text(msg, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                            color = if (isSuccess) Color(0xFF047857) else Color(0xFFDC2626))
                    }
                    // This runs once per distinct message text. It reads submitSuccess at that
                    // moment, and a later change to submitSuccess alone does not rerun it. On
                    // success it returns the screen to the list after an add.
                    LaunchedEffect(msg) { if (submitSuccess) formMode.value = 0 }
                    Spacer(Modifier.height(10.dp))
                }

                // Only mode 1 shows the add form. Every other value shows the list, which matches
                // the header title check.
                if (formMode.value == 1) {
                    AddSubjectForm(
                        formData = formData,
                        isSubmitting = isSubmitting,
                        onAdd = onAddSubject
                    )
                } else {
                    SubjectsList(
                        formData = formData,
                        onDelete = onDeleteSubject
                    )
                }
            }

            else -> Box(
                Modifier.fillMaxWidth().padding(40.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("⚠️", fontSize = 40.sp)
                    Spacer(Modifier.height(12.dp))
                    Text("خطا در دریافت اطلاعات", color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    Spacer(Modifier.height(16.dp))
                    // Retry only calls onRetry. The spinner appears only if the caller then sets
                    // isLoading while formData is still null.
                    Button(onClick = onRetry, shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = SubjectsPurple)) { Text("🔄 تلاش مجدد") }
                }
            }
        }
        // This trailing space lets the last item scroll clear of the bottom edge.
        Spacer(Modifier.height(60.dp))
    }
}
