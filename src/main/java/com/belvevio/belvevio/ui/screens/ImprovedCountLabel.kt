/*
 * Shows a bold 12sp row label with the improved count taken from formData, passed through
 * toPersianDigits.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.utils.toPersianDigits

class ImprovedCountLabel(
    private val formData: SmartGrowthFormData?
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // When formData is null, or the safe call otherwise yields null, the count shows as 0; the
        // number becomes a string before toPersianDigits runs.
        Text(
            text = "🌟 پیشرفت‌ها (${(formData?.totalImproved ?: 0).toString().toPersianDigits()})",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
