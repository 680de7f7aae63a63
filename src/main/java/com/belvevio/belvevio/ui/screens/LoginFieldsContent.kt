/*
 * Builds the username and password inputs of a login form as two full-width outlined text fields
 * with the same shape, border colors and text style, separated by a 16 dp gap. All three
 * MutableState objects belong to the caller. Typing writes straight into username and password,
 * and the password field's trailing PasswordVisibilityToggle flips passwordVisible, which this
 * composable reads to choose masked or plain text. Since each state is read during composition,
 * any change recomposes these fields with the new values.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belvevio.belvevio.ui.theme.BrandNavy

internal class LoginFieldsContent(
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val passwordVisible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state here subscribes this composable to it, so each keystroke written by
        // the change callback triggers a recomposition that shows the new text.
        val s = username.value
        val modifier = Modifier.fillMaxWidth()
        val shape = RoundedCornerShape(16.dp)
        // The focused border and label use the brand color, while the unfocused border uses a
        // fixed light color; the password field repeats the same settings.
        val colors =
            OutlinedTextFieldDefaults.colors(
                focusedBorderColor = BrandNavy,
                unfocusedBorderColor = Color(0xFFE0E0E0),
                focusedLabelColor = BrandNavy,
            )
        val style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Left)
        // remember without keys keeps one lambda across recompositions, giving the field a stable
        // callback bound to the username state object seen on first composition.
        val onUsernameChange: (String) -> Unit =
            remember {
                { value: String ->
                    username.value = value
                }
            }
        OutlinedTextField(
            value = s,
            onValueChange = onUsernameChange,
            modifier = modifier,
            readOnly = false,
            textStyle = style,
            label = { Text("Username") },
            leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
            isError = false,
            singleLine = true,
            shape = shape,
            colors = colors,
        )
        Spacer(Modifier.height(16.dp))
        val s1 = password.value
        // When passwordVisible is false every character is masked, so "abc" shows as three
        // bullets; once the flag is true the raw text appears on the next recomposition.
        val visualTransformation =
            if (passwordVisible.value) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            }
        // Requests a password-type soft keyboard; masking on screen is handled separately by
        // visualTransformation.
        val options = KeyboardOptions(keyboardType = KeyboardType.Password)
        val modifier1 = Modifier.fillMaxWidth()
        val shape1 = RoundedCornerShape(16.dp)
        val colors1 =
            OutlinedTextFieldDefaults.colors(
                focusedBorderColor = BrandNavy,
                unfocusedBorderColor = Color(0xFFE0E0E0),
                focusedLabelColor = BrandNavy,
            )
        val style1 = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Left)
        val onPasswordChange: (String) -> Unit =
            remember {
                { value: String ->
                    password.value = value
                }
            }
        OutlinedTextField(
            value = s1,
            onValueChange = onPasswordChange,
            modifier = modifier1,
            readOnly = false,
            textStyle = style1,
            label = { Text("Password") },
            leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
            trailingIcon = { PasswordVisibilityToggle(passwordVisible)() },
            visualTransformation = visualTransformation,
            keyboardOptions = options,
            singleLine = true,
            shape = shape1,
            colors = colors1,
        )
    }
}
