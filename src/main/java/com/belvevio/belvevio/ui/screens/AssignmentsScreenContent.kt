/*
 * Renders the assignments and sample-questions screen purely from caller-supplied state. It shows
 * a gradient top bar, then a single body: a loading spinner, the loaded content, or an error panel
 * with a retry button. The caller owns formMode, filterSubject and filterType as MutableState, so
 * the mode and filters chosen here persist with the caller. When data is present, a status banner
 * for the last upload or delete appears above either UploadForm or MaterialsArchive, chosen by
 * formMode. Two LaunchedEffects keyed on submitMessage pass each new message to the timeout and
 * return-to-archive helpers.
 */
package com.belvevio.belvevio.ui.screens

import android.net.Uri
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
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextPrimary

/**
 * Upload and topic callbacks are forwarded untouched to UploadForm, and onDeleteMaterial to
 * MaterialsArchive, so their argument order must match what those composables call with.
 */
@Composable
fun AssignmentsScreenContent(
    formData: MaterialsFormData?,
    isLoading: Boolean,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitCounter: Int,
    submitSuccess: Boolean,
    isDelete: Boolean,
    formMode: MutableState<Int>,     // 0 = archive, 1 = upload form
    filterSubject: MutableState<String>,
    filterType: MutableState<String>,
    onUploadMaterial: (Uri, Int, Int, String, String, String) -> Unit,
    onAddTopic: (Int, String, (Int) -> Unit) -> Unit,
    onDeleteMaterial: (Int) -> Unit,
    onMessageTimeout: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    // The scroll modifier wraps the whole column, top bar included, so the bar scrolls away with
    // the content rather than staying pinned.
    Column(
        Modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .verticalScroll(rememberScrollState())
    ) {
        // Placed before the when so it runs in every branch. A change of submitMessage, including
        // to null, cancels the running effect and starts a new one for the new value.
        LaunchedEffect(submitMessage) {
            awaitSubmitMessageTimeout(submitMessage, onMessageTimeout)
        }

        // ── TopBar ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(MaterialsBlue, MaterialsBlueLight)
                    )
                )
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.ArrowBack, "برگشت",
                Modifier
                    .size(22.dp)
                    .clickable {
                        // onBack runs first, then formMode is reset to 0, so returning to this
                        // screen opens the archive rather than a half-filled upload form.
                        onBack()
                        formMode.value = 0
                    },
                tint = Color.White
            )
            Spacer(Modifier.width(10.dp))
            // Any formMode other than 0 shows the upload title.
            Text(
                if (formMode.value == 0) "📚 تکالیف و نمونه سوالات" else "📤 ارسال فایل جدید",
                Modifier.weight(1f), color = Color.White, fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // Toggles the mode: 0 becomes 1, and every other value becomes 0. The icon shows the
            // action available, adding in archive mode and listing in form mode.
            Text(
                if (formMode.value == 0) "➕" else "📋", Modifier
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.2f))
                    .clickable { formMode.value = if (formMode.value == 0) 1 else 0 }
                    .padding(6.dp), color = Color.White, fontSize = 20.sp
            )
        }

        Spacer(Modifier.height(12.dp))

        when {
            // The spinner appears only while the first load has produced nothing yet. A reload
            // with isLoading true but existing formData falls to the next branch and keeps the old
            // content visible.
            isLoading && formData == null ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(60.dp), Alignment.Center
                ) {
                    CircularProgressIndicator(color = MaterialsBlue)
                }

            formData != null -> {
                // ── پیام ارسال/حذف ──
                if (submitMessage != null) {
                    // Delete messages always use the red palette; other messages are red only on
                    // failure. For example, isDelete false with submitSuccess true gives the green
                    // banner.
                    val isErr = isDelete || !submitSuccess
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (isErr) Color(0xFFFEF2F2) else Color(0xFFF0FDF4))
                            .border(
                                1.dp,
                                if (isErr) Color(0xFFFECACA) else Color(0xFFBBF7D0),
                                RoundedCornerShape(12.dp)
                            )
                            .padding(12.dp)
                    ) {
                        Text(
                            submitMessage, color = if (isErr) Color(0xFFDC2626) else Color(
                                0xFF047857
                            ),
                            fontSize = 12.sp, fontWeight = FontWeight.Bold
                        )
                    }
                    // This effect exists only while a message is displayed and data is loaded.
                    // Keyed on submitMessage, it fires once per distinct message and receives the
                    // formMode state itself, so the helper can switch the mode.
                    LaunchedEffect(submitMessage) {
                        returnToArchiveOnSuccess(submitSuccess, formMode)
                    }
                    Spacer(Modifier.height(10.dp))
                }

                // ── فرم ارسال فایل ──
                if (formMode.value == 1) {
                    // Only the exact value 1 opens the form; every other value falls through to
                    // the archive.
                    UploadForm(
                        formData = formData, isSubmitting = isSubmitting,
                        onUpload = onUploadMaterial, onAddTopic = onAddTopic,
                        submitCounter = submitCounter,
                    )
                } else {
                    // The archive reads the current filter values and writes changes back through
                    // these lambdas, so the filters survive a trip into the upload form and back.
                    MaterialsArchive(
                        materials = formData.materials,
                        filterSubject = filterSubject.value,
                        onFilterSubject = { filterSubject.value = it },
                        filterType = filterType.value,
                        onFilterType = { filterType.value = it },
                        onDelete = onDeleteMaterial,
                    )
                }
            }

            else ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(40.dp), Alignment.Center
                ) {
                    // Reached when formData is null and isLoading is false, which is treated as a
                    // failed fetch; retry is delegated entirely to onRetry.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("⚠️", fontSize = 40.sp)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "خطا در دریافت اطلاعات", color = TextPrimary,
                            fontSize = 14.sp, fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(16.dp))
                        Button(
                            onClick = onRetry,
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialsBlue),
                            shape = RoundedCornerShape(50)
                        ) { Text("🔄 تلاش مجدد") }
                    }
                }
        }

        // Leaves trailing space after the last item so the bottom of the scrolled content is not
        // flush with the screen edge.
        Spacer(Modifier.height(60.dp))
    }
}
