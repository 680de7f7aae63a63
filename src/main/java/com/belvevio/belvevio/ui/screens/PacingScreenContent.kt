/*
 * Draws a pacing screen: a top bar, Excel export and import buttons, a timed status banner, and a
 * body that shows a loading spinner, an error with retry, a list, or a form. The body is chosen by
 * `formMode` (0 list, 1 new entry, 2 edit). `formMode` and `editingPacing` are `MutableState`
 * owned by the caller, so this screen and the caller read and write the same values. Data comes in
 * only through parameters, and every save, delete, retry, back or timeout action goes back out
 * through the callbacks.
 */
package com.belvevio.belvevio.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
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
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.PacingRowModel
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextPrimary
import kotlinx.coroutines.delay

/**
 * `formMode` is read as 0 for the list, 1 for a new form and 2 for an edit form. Any other value
 * shows the edit title but renders the list. `onSavePacing` is passed to `PacingForm` unchanged,
 * so its seven arguments are whatever that form supplies.
 */
@Composable
internal fun PacingScreenContent(
    formData: PacingFormData?,
    isLoading: Boolean,
    formMode: MutableState<Int>,
    editingPacing: MutableState<PacingRowModel?>,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsError: Boolean,
    onBack: () -> Unit,
    onSavePacing: (Int, Int, Int, Int, Int, Int, String) -> Unit,
    onDeletePacing: (Int) -> Unit,
    onRetry: () -> Unit,
    onMessageTimeout: () -> Unit,
    context: Context,
    filePickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) {
    // Children are laid out top to bottom: the message timer effect, top bar, Excel row, message
    // banner, spacer, body, and a bottom spacer.
    Column(modifier = Modifier.fillMaxSize().background(ScreenBackground)) {

        // Keyed on the message text, so this fires once per distinct non-null message and clears it
        // after three seconds. A second identical message in a row does not restart it, and a null
        // message does nothing.
        LaunchedEffect(submitMessage) {
            if (submitMessage != null) {
                delay(3000)
                onMessageTimeout()
            }
        }

        // ── TOP BAR ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(PacingCyan, PacingCyanLight)))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back calls `onBack` first and then resets `formMode` to 0. Because the caller owns
            // that state, the screen opens in list mode the next time it is shown.
            Icon(Icons.Default.ArrowBack, contentDescription = "برگشت",
                modifier = Modifier.size(22.dp).clickable { onBack(); formMode.value = 0 },
                tint = Color.White)
            Spacer(Modifier.width(10.dp))
            // Mode 0 and mode 1 each get their own title, and every other value falls through to
            // the edit title.
            Text(
                when (formMode.value) {
                    0 -> "📚 بودجه‌بندی دروس"
                    1 -> "➕ ثبت بودجه‌بندی جدید"
                    else -> "✏️ ویرایش بودجه‌بندی"
                },
                modifier = Modifier.weight(1f),
                color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold
            )
            // The add button appears only in list mode. It clears `editingPacing` before switching
            // to mode 1, so a row left over from an earlier edit is dropped.
            if (formMode.value == 0) {
                Text("➕",
                    modifier = Modifier.clip(CircleShape).background(Color.White.copy(alpha = 0.2f))
                        .clickable { editingPacing.value = null; formMode.value = 1 }.padding(6.dp),
                    color = Color.White, fontSize = 20.sp)
            }
        }

        // ── دکمه‌های اکسل (فقط در حالت لیست) ──
        if (formMode.value == 0 && formData != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Export is called directly with the current `formData` and `context`, and no
                // callback is involved.
                Button(
                    onClick = { exportPacingToExcel(context, formData) },
                    modifier = Modifier.weight(1f).height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669)) // سبز اکسل
                ) {
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        Text("📊", fontSize = 18.sp)
                        Spacer(Modifier.width(8.dp))
                        Text("خروج اکسل", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
                OutlinedButton(
                    onClick = {
                        filePickerLauncher.launch(arrayOf(
                            "application/vnd.ms-excel",
                            "text/html",
                            "text/plain",
                            "text/csv",
                            "*/*"
                        ))
                    },
                    modifier = Modifier.weight(1f).height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF0284C7)),
                    border = BorderStroke(1.2.dp, Color(0xFF0284C7))
                ) {
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        Text("📥", fontSize = 18.sp)
                        Spacer(Modifier.width(8.dp))
                        Text("ورود اکسل", color = PacingCyanDark, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        // ── Message ──
        if (submitMessage != null) {
            // The banner is red when either flag signals failure. For example, `messageIsError`
            // true with `submitSuccess` true gives red, `submitSuccess` false gives red, and only
            // `messageIsError` false with `submitSuccess` true gives green.
            val isError = messageIsError || !submitSuccess
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                elevation = CardDefaults.cardElevation(2.dp),
                border = BorderStroke(1.2.dp, if (isError) Color(0xFFFECACA) else Color(0xFF86EFAC))
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .background(brush = Brush.linearGradient(
                            if (isError) listOf(Color(0xFFFEF2F2), Color(0xFFFEE2E2))
                            else listOf(Color(0xFFF0FDF4), Color(0xFFDCFCE7))
                        ))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(if (isError) "⚠️" else "✨", fontSize = 16.sp)
                    Spacer(Modifier.width(8.dp))
                    Text(submitMessage,
                        color = if (isError) Color(0xFFDC2626) else Color(0xFF16A34A),
                        fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
            // This effect shares the outer effect's key, so it runs once per new message text. If
            // the save succeeded, it returns to the list and clears the edited row. It reads
            // `submitSuccess` as it was when the effect launched. Because it sits inside the `if`,
            // it leaves composition once the message is cleared, and the same text appearing later
            // runs it again.
            LaunchedEffect(submitMessage) {
                if (submitSuccess) { formMode.value = 0; editingPacing.value = null }
            }
        }

        Spacer(Modifier.height(8.dp))

        // Branches are tested in order. The spinner shows only while loading with no data yet, so
        // a reload with data already present keeps the current content on screen.
        when {
            isLoading && formData == null -> {
                Box(modifier = Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = PacingCyan)
                }
            }
            formData != null -> {
                when (formMode.value) {
                    1 -> PacingForm(formData = formData, existingPacing = null, onSubmit = onSavePacing, isSubmitting = isSubmitting)
                    // In mode 2 with no row stored in `editingPacing`, the body renders nothing.
                    2 -> editingPacing.value?.let { PacingForm(formData = formData, existingPacing = it, onSubmit = onSavePacing, isSubmitting = isSubmitting) }
                    else -> PacingList(formData, onEdit = { pacing -> editingPacing.value = pacing; formMode.value = 2 }, onDelete = onDeletePacing)
                }
            }
            else -> {
                // This branch is reached only when `formData` is null and loading has stopped,
                // which covers both a failed load and a load that never started.
                Box(modifier = Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("⚠️", fontSize = 40.sp)
                        Spacer(Modifier.height(12.dp))
                        Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(16.dp))
                        // Retry only calls `onRetry`. The spinner appears once the caller sets
                        // `isLoading` while `formData` is still null.
                        Button(onClick = onRetry, shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = PacingCyan)) {
                            Text("🔄 تلاش مجدد", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
        // Adds fixed space below the body, whichever branch is showing.
        Spacer(Modifier.height(30.dp))
    }
}
