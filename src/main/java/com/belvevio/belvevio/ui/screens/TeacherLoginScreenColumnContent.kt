/*
 * Builds the teacher login card's column: a circular badge, title and subtitle, the username and
 * password fields laid out right-to-left, an optional error banner, and then either a progress
 * spinner or the action buttons. The MutableState holders come from the caller and are shared with
 * it. Field values are read only when login is clicked, and the register and about buttons only
 * switch their dialog flags to true. The update-dialog flag is read to decide whether the spinner
 * appears.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.belvevio.belvevio.ui.theme.BrandNavy

/**
 * Holds the caller's state holders rather than copies, so writes made here, such as setting a
 * dialog flag, are seen by the caller's own composition.
 */
internal class TeacherLoginScreenColumnContent(
    private val errorMessage: String?,
    private val isLoading: Boolean,
    private val onLoginClick: (String, String) -> Unit,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val passwordVisibleState: MutableState<Boolean>,
    private val showUpdateDialogState: MutableState<Boolean>,
    private val showRegisterDialogState: MutableState<Boolean>,
    private val showAboutDialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        val columnModifier = Modifier.padding(horizontal = 24.dp, vertical = 32.dp).fillMaxWidth()
        val centerHorizontally = Alignment.CenterHorizontally

        Column(columnModifier, horizontalAlignment = centerHorizontally) {
        // A fixed-size 90dp circle with a hard-coded fill color, whatever the theme, that frames
        // the badge composable.
        Surface(
            Modifier.size(90.dp),
            shape = CircleShape,
            color = Color(4293455349L),
            content = { TeacherLoginBadge() }
        )
        Spacer(Modifier.height(20.dp))
        val headlineMedium = MaterialTheme.typography.headlineMedium
        // copy keeps the headlineMedium size and line metrics and overrides only the color and the
        // weight.
        val titleStyle = headlineMedium.copy(color = BrandNavy, fontWeight = FontWeight.Bold)
        Text(
            "\u06a9\u0644\u0627\u0633 \u0647\u0648\u0634\u0645\u0646\u062f \u0645\u0639\u0644\u0645",
            style = titleStyle
        )
        val bodyMedium = MaterialTheme.typography.bodyMedium
        Text(
            "\u0648\u0631\u0648\u062f \u0622\u0645\u0648\u0632\u06af\u0627\u0631\u0627\u0646 \u0628\u0647 \u067e\u0646\u0644 \u0645\u062f\u06cc\u0631\u06cc\u062a",
            Modifier.padding(top = 8.dp, bottom = 30.dp),
            color = Color.Gray, style = bodyMedium
        )
        // Login form fields are laid out right-to-left
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Rtl,
            content = { LoginFieldsContent(usernameState, passwordState, passwordVisibleState)() }
        )
        Spacer(Modifier.height(24.dp))

        // Error banner; the forced-update marker ("force_update_required|<url>") is not shown here
        // Any other non-null text, including an empty string, produces a banner. Null produces
        // none.
        if (errorMessage != null && !errorMessage.startsWith("force_update_required")) {
            // The banner spans the full width, with 16dp below it. TeacherRegisterErrorText is
            // built with the message and then invoked in place as the Surface content.
            Surface(
                Modifier.fillMaxWidth().padding(bottom = 16.dp),
                RoundedCornerShape(8.dp),
                Color(4294962158L),
                content = { TeacherRegisterErrorText(errorMessage)() }
            )
        }

        // The spinner shows only while loading and no update dialog is open. For example,
        // isLoading = true with the update flag true falls through to the buttons.
        if (isLoading && !showUpdateDialogState.value) {
            CircularProgressIndicator(color = BrandNavy)
        } else {
            // Keyed on onLoginClick, so a new callback rebuilds the lambda. The field values are
            // read at click time, not at composition, so the latest typed text is passed.
            val loginClick = remember(onLoginClick) {
                { onLoginClick(usernameState.value, passwordState.value) }
            }
            Button(
                loginClick,
                Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(BrandNavy, Color.White)
            ) { Text("ورود به پنل", fontWeight = FontWeight.Bold) }
            Spacer(Modifier.height(12.dp))
            // Remembered without keys, so the lambda from the first composition is reused. It only
            // sets the flag to true, and nothing here sets it back to false.
            val registerClick = remember { { showRegisterDialogState.value = true } }
            Button(
                registerClick,
                Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(Color(4278556265L), Color.White),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp),
                contentPadding = PaddingValues(0.dp)
            ) { Text("ثبت‌نام با کد لایسنس", fontWeight = FontWeight.Bold) }
            Spacer(Modifier.height(8.dp))
            // Works like the register click: it only raises the about-dialog flag, and clearing it
            // happens outside this class.
            val aboutClick = remember { { showAboutDialogState.value = true } }
            TextButton(aboutClick, Modifier.fillMaxWidth().padding(top = 4.dp)) {
                Text("درباره برنامه", color = Color.Gray)
            }
        }
        }
    }
}
