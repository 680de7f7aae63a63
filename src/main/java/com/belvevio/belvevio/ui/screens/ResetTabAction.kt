/*
 * Click handler that sets the shared tab state back to 0 on each call.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState

internal class ResetTabAction(private val currentTab: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        currentTab.value = 0
    }
}
