/*
 * Handles teacher sign-in: a login card prefilled from the last saved username and password, plus
 * register, forced-update and about dialogs. TeacherLoginScreen owns every dialog flag and field
 * state and passes them as MutableState to the card's content, which can change them. Login
 * results come back as errorMessage. A message starting with the force-update marker opens a
 * dialog that cannot be dismissed; its only button opens the link carried after the '|'.
 * Registration collects seven trimmed values and reports them through onRegister in a fixed order.
 */
package com.belvevio.belvevio.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.BrandNavyLight
import com.belvevio.belvevio.utils.TeacherPreferences

/**
 * Matched with startsWith, so the link after the marker does not stop the match.
 */
private const val FORCE_UPDATE = "force_update_required"

/**
 * The sign-in screen: the login card, and the register, forced-update and about dialogs. The
 * fields start from the last saved login.
 */
@Composable
fun TeacherLoginScreen(
    errorMessage: String?,
    isLoading: Boolean,
    onLoginClick: (String, String) -> Unit,
    isRegistering: Boolean,
    registerError: String?,
    registerSuccess: String?,
    onRegister: (String, String, String, String, String, String, String) -> Unit,
    onRegisterDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Remembered, so the preferences object is built once and its saved values are read only on
    // first composition; later saves do not refill fields already on screen.
    val prefs = remember { TeacherPreferences(context) }
    // Passed whole to the card content, so typing there writes straight into this state.
    val username = remember { mutableStateOf(prefs.savedUsername) }
    val password = remember { mutableStateOf(prefs.savedPassword) }
    val passwordVisible = remember { mutableStateOf(false) }
    val showUpdateDialog = remember { mutableStateOf(false) }
    val showRegisterDialog = remember { mutableStateOf(false) }
    val showAboutDialog = remember { mutableStateOf(false) }

    // login answers "force_update_required|<url>" when this version may no longer sign in
    LaunchedEffect(errorMessage) {
        // Keyed on errorMessage, so the check reruns only when the message changes; the same
        // force-update message arriving twice does not trigger it again.
        if (errorMessage?.startsWith(FORCE_UPDATE) == true) showUpdateDialog.value = true
    }

    Box(
        Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(BrandNavy, BrandNavyLight))),
        contentAlignment = Alignment.Center
    ) {
        // verticalScroll lets the whole card scroll when the keyboard or a small screen leaves
        // less height than it needs.
        Card(
            Modifier.padding(20.dp).fillMaxWidth().verticalScroll(rememberScrollState()),
            shape = RoundedCornerShape(28.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
        ) {
            // The helper returns a composable with a ColumnScope receiver. It is invoked here with
            // the card's own scope, so its children lay out as the card's column.
            TeacherLoginScreenColumnContent(
                errorMessage, isLoading, onLoginClick, username, password, passwordVisible,
                showUpdateDialog, showRegisterDialog, showAboutDialog
            )(this)
        }
    }

    if (showRegisterDialog.value) {
        // Closing hides the dialog first and then calls onRegisterDismiss, so the caller can reset
        // its register error and success.
        TeacherRegisterDialog(isRegistering, registerError, registerSuccess, onRegister) {
            showRegisterDialog.value = false
            onRegisterDismiss()
        }
    }
    if (showUpdateDialog.value) {
        // Everything after the first '|' is the link, and with no '|' it is empty;
        // "force_update_required|X" yields "X". orEmpty covers a message that has since become
        // null.
        val updateUrl = errorMessage.orEmpty().substringAfter('|', "")
        // An empty onDismissRequest and both dismiss flags switched off keep it open on back and
        // outside taps; its only action is the update button.
        AlertDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            title = { Text("نسخه جدید برنامه", fontWeight = FontWeight.Bold) },
            text = { Text("این نسخه دیگر پشتیبانی نمی‌شود. برای ادامه، برنامه را به‌روزرسانی کنید.") },
            confirmButton = {
                Button(
                    { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))) },
                    colors = ButtonDefaults.buttonColors(BrandNavy, Color.White)
                ) { Text("به‌روزرسانی") }
            }
        )
    }
    if (showAboutDialog.value) {
        // One lambda serves both the dialog's outside dismissal and the close action inside its
        // content.
        val onDismiss = { showAboutDialog.value = false }
        Dialog(onDismissRequest = onDismiss) { AboutAppDialogContent(onDismiss, context)() }
    }
}

/** The circular badge at the top of the login card. */
@Composable
internal fun TeacherLoginBadge() {
    // A null contentDescription keeps the icon out of screen-reader output.
    Icon(Icons.Filled.School, contentDescription = null, tint = BrandNavy, modifier = Modifier.padding(20.dp))
}

/** Registration with a licence code: the form, or the server's success message. */
@Composable
private fun TeacherRegisterDialog(
    isRegistering: Boolean,
    registerError: String?,
    registerSuccess: String?,
    onRegister: (String, String, String, String, String, String, String) -> Unit,
    onDismiss: () -> Unit
) {
    // remember is called inside map. That is stable only because the label list is constant, so
    // the calls run in the same order and each field keeps its own state. The submit button sends
    // v[0] to v[6] by position, so moving a label here changes which onRegister argument gets its
    // text.
    val fields = listOf(
        "نام و نام خانوادگی", "نام کاربری", "رمز عبور", "نام مدرسه", "پایه تحصیلی",
        "پسوند کلاس (اختیاری)", "کد لایسنس"
    ).map { it to remember { mutableStateOf("") } }
    Dialog(onDismissRequest = onDismiss) {
        Card(
            Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Column(
                    Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("ثبت‌نام آموزگار", fontWeight = FontWeight.Bold, color = BrandNavy)
                    // Once the server reports success, the message replaces the form and its
                    // button; only the close button stays.
                    if (registerSuccess != null) {
                        TeacherRegisterSuccessText(registerSuccess)()
                    } else {
                        fields.forEach { (label, state) -> RegisterField(label, state) }
                        registerError?.let { TeacherRegisterErrorText(it)() }
                        // The spinner replaces the button while a request runs, so no second
                        // submit can start from here until it ends.
                        if (isRegistering) {
                            CircularProgressIndicator(color = BrandNavy)
                        } else {
                            // Every value is trimmed, the optional suffix included, and sent even
                            // if empty; nothing is checked here before onRegister.
                            Button(
                                { fields.map { it.second.value.trim() }.let { v -> onRegister(v[0], v[1], v[2], v[3], v[4], v[5], v[6]) } },
                                Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(Color(0xFF059669), Color.White)
                            ) { Text("ثبت‌نام") }
                        }
                    }
                    // Close stays visible in every state, including while a registration is
                    // running.
                    TextButton(onDismiss) { Text("بستن", color = Color.Gray) }
                }
            }
        }
    }
}

/**
 * Single-line field bound to a state held in the dialog's fields list, so its text survives
 * recomposition of the dialog.
 */
@Composable
private fun RegisterField(label: String, state: MutableState<String>) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}
