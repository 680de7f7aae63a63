/*
 * Fills the about dialog's card with the teacher login badge, the app name from resources, the
 * build's version name in Persian digits, a short description, and a close button. The class holds
 * only the dismiss callback and a Context. It is used by calling the instance with the card's
 * ColumnScope. The content scrolls, so it still fits when the card is short.
 */
package com.belvevio.belvevio.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.BuildConfig
import com.belvevio.belvevio.R
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/** The about dialog's card: the app's name and version, what it does, and a close button. */
internal class AboutAppDialogCardContent(
    private val onDismiss: () -> Unit,
    private val context: Context,
) {
    /**
     * The operator invoke lets a caller use the instance like a composable function by calling it
     * with the surrounding ColumnScope.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // fillMaxSize takes the card's space, and verticalScroll lets the badge, texts and button
        // scroll when they need more height than the card has.
        Column(
            Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TeacherLoginBadge()
            // The name is read through context.getString on each recomposition, so it follows the
            // app's current resources.
            Text(context.getString(R.string.app_name), fontWeight = FontWeight.Bold, color = BrandNavy)
            // VERSION_NAME is fixed when the app is built; only its digits are changed for
            // display.
            Text("نسخه ${BuildConfig.VERSION_NAME.toPersianDigits()}", color = TextSecondary)
            Text(
                "پنل آموزگار برای ثبت نمره، غیبت، کارت تلاش، انضباط، ارتباط با اولیا، آزمون‌ها و گزارش‌های کلاس.",
                textAlign = TextAlign.Center
            )
            // onDismiss is the button's only action, so closing the dialog is left entirely to the
            // caller.
            Button(
                onDismiss,
                Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(BrandNavy, Color.White)
            ) { Text("بستن") }
        }
    }
}
