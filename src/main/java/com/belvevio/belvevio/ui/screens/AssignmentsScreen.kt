/*
 * Draws the assignments screen. AssignmentsScreen creates the form mode and the two archive
 * filters as remembered state and passes them, with the data and callbacks, to
 * AssignmentsScreenContent under a right-to-left layout. MaterialsArchive filters the loaded
 * materials by subject and type and draws one card per item, and ArchiveFilter supplies each
 * dropdown. Two helpers carry the submit flow: awaitSubmitMessageTimeout clears a shown message
 * after a pause, and returnToArchiveOnSuccess sets the form mode back to 0, the archive, after a
 * success.
 */
package com.belvevio.belvevio.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.MaterialItemModel
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits
import kotlinx.coroutines.delay

/**
 * Accent for the type badge on each card and for the border of an open filter.
 */
internal val MaterialsBlue = Color(0xFF2563EB)
internal val MaterialsBlueLight = Color(0xFF60A5FA)

/** Assignments and sample questions: the archive with its filters, or the upload form. */
@Composable
fun AssignmentsScreen(
    data: MaterialsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onUploadMaterial: (Uri, Int, Int, String, String, String) -> Unit,
    onAddTopic: (Int, String, (Int) -> Unit) -> Unit,
    onDeleteMaterial: (Int) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    isDelete: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    // 0 is the archive, the value returnToArchiveOnSuccess restores. remember keeps the mode and
    // the filters across recompositions, but not after the screen leaves composition.
    val formMode = remember { mutableStateOf(0) }
    // An empty string means no filter, which matches the value of the first option in
    // MaterialsArchive.
    val filterSubject = remember { mutableStateOf("") }
    val filterType = remember { mutableStateOf("") }
    // Every child inherits right-to-left direction, so Start is the right edge and a Row places
    // its first child rightmost.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        AssignmentsScreenContent(
            data, isLoading, isSubmitting, submitMessage, submitCounter, submitSuccess, isDelete,
            formMode, filterSubject, filterType, onUploadMaterial, onAddTopic, onDeleteMaterial, onMessageTimeout, onRetry, onBack
        )
    }
}

/** Clears a shown message after 3 seconds; a null message starts no timer. */
internal suspend fun awaitSubmitMessageTimeout(submitMessage: String?, onMessageTimeout: () -> Unit) {
    if (submitMessage != null) {
        // If the calling coroutine is cancelled during this delay, onMessageTimeout is never
        // called.
        delay(3000)
        onMessageTimeout()
    }
}

/** A successful upload or delete returns the screen to the archive. */
internal fun returnToArchiveOnSuccess(submitSuccess: Boolean, formMode: MutableState<Int>) {
    // It only ever writes 0 and never moves the screen into another mode.
    if (submitSuccess) formMode.value = 0
}

// ─── Archive ──────────────────────────────────────────────────────────────────
@Composable
internal fun MaterialsArchive(
    materials: List<MaterialItemModel>,
    filterSubject: String,
    onFilterSubject: (String) -> Unit,
    filterType: String,
    onFilterType: (String) -> Unit,
    onDelete: (Int) -> Unit
) {
    // "" means no filter on that field.
    val subjectOptions = listOf("" to "همه دروس") + materials.map { it.subjectName }.distinct().map { it to it }
    // materialTypes must hold value-label pairs, because it is concatenated after this pair and is
    // later turned into a map for the badge labels.
    val typeOptions = listOf("" to "همه انواع") + materialTypes
    // Both conditions must hold. With a subject chosen and the type unset, only items of that
    // subject remain, in their original order.
    val shown = materials.filter {
        (filterSubject.isEmpty() || it.subjectName == filterSubject) && (filterType.isEmpty() || it.materialType == filterType)
    }

    // The two filters split the row equally, because ArchiveFilter gives each box weight 1.
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp)) {
        ArchiveFilter(subjectOptions, filterSubject, onFilterSubject)
        Spacer(Modifier.width(8.dp))
        ArchiveFilter(typeOptions, filterType, onFilterType)
    }
    Spacer(Modifier.height(10.dp))
    // When nothing matches, this message shows and the forEach below draws nothing.
    if (shown.isEmpty()) {
        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) {
            Text("فایلی یافت نشد", color = TextHint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
    shown.forEach { item ->
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
                .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(Modifier.weight(1f)) {
                // A type missing from materialTypes shows its raw value instead of a label.
                Text(
                    materialTypes.toMap()[item.materialType] ?: item.materialType,
                    Modifier.clip(RoundedCornerShape(8.dp)).background(MaterialsBlue.copy(alpha = 0.1f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = MaterialsBlue, fontSize = 10.sp, fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                Text(item.title, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // Empty parts are dropped before joining, so a material with no topic shows only
                // its subject and no dangling separator.
                Text(listOf(item.subjectName, item.topicName).filter { it.isNotEmpty() }.joinToString(" — "), color = TextSecondary, fontSize = 10.sp)
                if (item.description.isNotEmpty()) Text(item.description, color = TextPrimary, fontSize = 11.sp)
                Text("${item.date.toPersianDigits()} · ${item.fileType.uppercase()}", color = TextHint, fontSize = 10.sp)
            }
            Spacer(Modifier.width(6.dp))
            // Tapping the bin passes the item's id straight to onDelete, and no confirmation step
            // is drawn here.
            Text("🗑️", fontSize = 13.sp, modifier = Modifier.size(30.dp).clip(CircleShape)
                .background(Color(0xFFDC2626).copy(alpha = 0.08f)).clickable { onDelete(item.id) }.padding(6.dp))
        }
        Spacer(Modifier.height(7.dp))
    }
}

@Composable
private fun RowScope.ArchiveFilter(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    // Each filter holds its own open flag, so opening one does not open the other.
    var expanded by remember { mutableStateOf(false) }
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White)
                .border(1.dp, if (expanded) MaterialsBlue else Color(0xFFE2E8F0), RoundedCornerShape(10.dp))
                .clickable { expanded = !expanded }.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the label for the selected value. A value that is not among the options, such
            // as a subject no longer present in materials, shows as its raw string.
            Text(options.toMap()[selected] ?: selected, Modifier.weight(1f), color = TextPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(if (expanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
        }
        // Picking an option reports its value, not its label, and closes the menu. Dismissing the
        // menu closes it without a change.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { (value, label) ->
                DropdownMenuItem(text = { FilterDropdownItemText(label)() }, onClick = { onSelect(value); expanded = false })
            }
        }
    }
}
