/*
 * Renders a full-width rounded banner for the outcome of a submit. It picks one of three palettes
 * and an emoji from the two flags and the message text. The style is resolved once into
 * background, border, text color and icon. A Surface then holds a Row with the icon beside the
 * message. As an extension on AnimatedVisibilityScope, it can only be called from inside an
 * AnimatedVisibility content block.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Banner shown after a submit; styled as celebration, success or warning
@Composable
internal fun AnimatedVisibilityScope.EffortSubmitMessage(
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    submitMessage: String?
) {
                // A delete message counts as non-success even when submitSuccess is true, so it
                // falls through to the warning style.
                val isSuccess = submitSuccess && !messageIsDelete
                // A null message yields false here, so celebration needs a message containing the
                // fixed Persian text. This check comes first in every when below, so matching text
                // shows the celebration style even when the submit failed.
                val isCelebration = submitMessage?.contains("تبریک") == true
                val backgroundColor = when {
                    isCelebration -> Color(0xFFFEF3C7)
                    isSuccess -> Color(0xFFF0FDF4)
                    else -> Color(0xFFFEF2F2)
                }
                val borderColor = when {
                    isCelebration -> Color(0xFFFDE68A)
                    isSuccess -> Color(0xFF86EFAC)
                    else -> Color(0xFFFECACA)
                }
                val textColor = when {
                    isCelebration -> Color(0xFFB45309)
                    isSuccess -> Color(0xFF15803D)
                    else -> Color(0xFFDC2626)
                }
                val icon = when {
                    isCelebration -> "🎉"
                    isSuccess -> "⭐"
                    else -> "⚠️"
                }
                // Only the shadow lifts the banner; a tonalElevation of 0 keeps the chosen
                // background color from being tinted.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = backgroundColor,
                    tonalElevation = 0.dp,
                    shadowElevation = 8.dp,
                    border = BorderStroke(1.2.dp, borderColor)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp, vertical = 12.dp)
                            .background(Color.Transparent),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Text(
                            text = icon,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = textColor
                        )
                        // weight(1f) gives the message the remaining width so it wraps beside the
                        // fixed-size icon. A null message renders as empty text while the icon
                        // still shows.
                        Text(
                            text = submitMessage ?: "",
                            modifier = Modifier.weight(1f),
                            color = textColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 18.sp
                        )
                    }
                }
}
