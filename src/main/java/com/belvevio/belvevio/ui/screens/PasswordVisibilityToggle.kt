/*
 * Renders an icon button that flips a caller-owned passwordVisible flag. It shows the Visibility
 * icon while the flag is true and VisibilityOff while it is false, so the icon always matches the
 * current state.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val vector =
            if (passwordVisible.value) {
                Icons.Default.Visibility
            } else {
                Icons.Default.VisibilityOff
            }
        // Each click negates the current value, so false becomes true and back again; the lambda
        // is remembered without keys and stays bound to the state captured on first composition.
        val onClick =
            remember {
                {
                    passwordVisible.value = !passwordVisible.value
                }
            }
        IconButton(
            onClick = onClick,
            content = { IconImageContent(vector)() },
        )
    }
}
