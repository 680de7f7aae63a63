/*
 * Wraps a dropdown label as a @Composable () -> Unit object, so it can be passed to any composable
 * content slot.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** Text of a dropdown-menu item, aligned to the end. */
internal class FilterDropdownItemText(private val item: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Filling the width lets End alignment push the 11sp text to the far edge.
        Text(item, modifier = Modifier.fillMaxWidth(), fontSize = 11.sp, textAlign = TextAlign.End)
    }
}
