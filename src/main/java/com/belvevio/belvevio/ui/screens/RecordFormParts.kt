/*
 * Provides building blocks that record-entry screens compose together. Each function takes an
 * accent color from its caller, so every screen keeps its own palette while sharing shapes, sizes
 * and layout. None of them holds data: values come in as parameters, and user actions go out
 * through callbacks such as onBack, onSelect, onRetry, onDelete and onConfirm. The only local
 * state is whether the picker's menu is open. Several functions emit more than one child or end
 * with a spacer, so callers are expected to stack them inside their own Column.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary

// Parts shared by the grades, absences, effort and discipline screens: the gradient header, the
// dropdown field, the result message, the fetch-error box, a titled card and the delete button.

@Composable
internal fun RecordHeader(title: String, subtitle: String?, accent: Color, accentLight: Color, onBack: () -> Unit) {
    // The gradient runs from accent to accentLight across the full width. Background comes before
    // padding in the chain, so the color also fills the padded area around the icon and titles.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(Brush.linearGradient(listOf(accent, accentLight)))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the 22dp icon is clickable, not the whole header row, and tapping it only calls
        // onBack.
        Icon(
            Icons.Default.ArrowBack, contentDescription = "برگشت",
            modifier = Modifier.size(22.dp).clickable(onClick = onBack),
            tint = Color.White
        )
        Spacer(Modifier.width(10.dp))
        Column {
            Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            // With a null subtitle the title stands alone and the header is one text line shorter.
            if (subtitle != null) Text(subtitle, color = Color.White.copy(alpha = 0.85f), fontSize = 10.sp)
        }
    }
}

/** A field (labelled if [label] is given) that opens a menu of [options]; [onSelect] gets the picked index. */
@Composable
internal fun RecordPicker(label: String?, value: String?, placeholder: String, options: List<String>, accent: Color, onSelect: (Int) -> Unit) {
    // Tracks whether the menu is open. Remember keeps it per call site, so two pickers on one form
    // open independently. It is not saved across configuration changes, so a rotation closes the
    // menu.
    var expanded by remember { mutableStateOf(false) }
    // The picker has no Column of its own. The label, spacer, field and trailing spacer are all
    // emitted into the caller's layout, so it must be placed in a Column to stack vertically.
    if (label != null) {
        Text(label, color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
    }
    // The Box makes the field the anchor of the DropdownMenu, so the menu is positioned against
    // the field rather than the screen.
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)).background(Color.White)
                .border(1.dp, if (expanded) accent else CardBorder, RoundedCornerShape(10.dp))
                .clickable { expanded = !expanded }
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = value ?: placeholder,
                modifier = Modifier.weight(1f),
                color = if (value == null) TextHint else TextPrimary,
                fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1
            )
            Text(if (expanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
        }
        // The menu is capped at 240dp tall, so a long option list scrolls inside it instead of
        // covering the screen.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, modifier = Modifier.heightIn(max = 240.dp)) {
            options.forEachIndexed { i, option ->
                DropdownMenuItem(
                    text = { Text(option, fontSize = 12.sp, fontWeight = FontWeight.Bold) },
                    onClick = { onSelect(i); expanded = false },
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp)
                )
            }
        }
    }
    Spacer(Modifier.height(8.dp))
}

/** The result of the last add or delete: green on success, red otherwise. */
@Composable
internal fun RecordMessage(msg: String, isSuccess: Boolean) {
    // The first padding sits outside the clip and border and forms a 14dp side margin. The 12dp
    // padding after the border spaces the text inside the tinted box.
    Box(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSuccess) Color(0xFFF0FDF4) else Color(0xFFFEF2F2))
            .border(1.dp, if (isSuccess) Color(0xFFBBF7D0) else Color(0xFFFECACA), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Text(msg, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            color = if (isSuccess) Color(0xFF047857) else Color(0xFFDC2626))
    }
    // A trailing 10dp spacer keeps whatever follows the message away from it.
    Spacer(Modifier.height(10.dp))
}

/** A form's submit button: a spinner replaces [label] while the submit is under way. */
@Composable
internal fun RecordSubmitButton(label: String, accent: Color, isSubmitting: Boolean, onClick: () -> Unit) {
    // While isSubmitting is true the button is disabled, so extra taps do nothing until the caller
    // clears the flag.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(46.dp),
        enabled = !isSubmitting,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = Color.White)
    ) {
        // The 18dp spinner fits inside the fixed 46dp height, so the button keeps its size when
        // the label is swapped out.
        if (isSubmitting) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        else Text(label, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/** Shown when loading has stopped without data. */
@Composable
internal fun RecordLoadError(accent: Color, onRetry: () -> Unit) {
    Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("⚠️", fontSize = 40.sp)
            Spacer(Modifier.height(12.dp))
            Text("خطا در دریافت اطلاعات", color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Spacer(Modifier.height(16.dp))
            // RoundedCornerShape(50) is a percentage, so the corners are half the height and the
            // button becomes a pill.
            Button(onClick = onRetry, shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(containerColor = accent)) { Text("🔄 تلاش مجدد") }
        }
    }
}

/**
 * A full-width card that shows the title in the accent color above the caller's content. The
 * content runs in the card's ColumnScope, so its children stack 10dp below the title.
 */
@Composable
internal fun RecordCard(title: String, accent: Color, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(title, color = accent, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(10.dp))
            content()
        }
    }
}

/** A white row of a list; [onDelete] is the 🗑️ circle at its end. */
@Composable
internal fun RecordRow(onDelete: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    // The chain reads padding, clip, background, border, then padding. The first 3dp is vertical
    // spacing between rows outside the white box; the final 10dp is inside it around the content.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the content all the width left after the optional delete circle, so
        // long text wraps instead of pushing the circle off the row.
        Column(Modifier.weight(1f), content = content)
        // A null onDelete removes both the spacer and the circle, leaving a read-only row.
        if (onDelete != null) {
            Spacer(Modifier.width(6.dp))
            Box(
                modifier = Modifier.size(30.dp).clip(CircleShape)
                    .background(Color(0xFFDC2626).copy(alpha = 0.08f))
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center
            ) { Text("🗑️", fontSize = 13.sp) }
        }
    }
}

/** Asks before an action such as a delete: [confirm] in [color] runs [onConfirm]. */
@Composable
internal fun ConfirmDialog(title: String, text: String, confirm: String, color: Color, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The cancel button and a tap outside or back press all call onDismiss. The confirm button
    // calls only onConfirm. The dialog stays visible for as long as the caller keeps composing it,
    // so closing it after a confirm is up to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onConfirm, colors = ButtonDefaults.buttonColors(containerColor = color)) { Text(confirm, fontWeight = FontWeight.ExtraBold) }
        },
        dismissButton = { OutlinedButton(onDismiss) { Text("انصراف") } },
        title = { Text(title, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold) },
        text = { Text(text, color = TextPrimary, fontSize = 13.sp) },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White
    )
}
