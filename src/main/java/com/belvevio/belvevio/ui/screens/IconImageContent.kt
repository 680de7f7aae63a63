/*
 * Draws a gray icon for a given vector image; the null content description leaves it unannounced
 * by accessibility services.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class IconImageContent(
    private val image: ImageVector,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = image,
            contentDescription = null,
            tint = Color.Gray,
        )
    }
}
