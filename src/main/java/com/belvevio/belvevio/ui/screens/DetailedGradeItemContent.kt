/*
 * Draws one grade item of a lazy list through DetailedGradeRow.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.belvevio.belvevio.models.TeacherGradeItem

class DetailedGradeItemContent(
    private val items: List<TeacherGradeItem>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The shown numbering starts at 1, so index 0 is displayed as row 1.
        DetailedGradeRow(index = index + 1, item = items[index])
    }
}
