/*
 * Draws the lazy-list row at index as a SingleStudentGrowthTile.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.belvevio.belvevio.models.GrowthStudentModel

class GrowthStudentItem(
    private val items: List<@JvmSuppressWildcards Any>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if that element is not a GrowthStudentModel.
        SingleStudentGrowthTile(items[index] as GrowthStudentModel)
    }
}
