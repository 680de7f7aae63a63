/*
 * Lazy-list row content that shows a ChartCard for the class chart at the given index in items.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.belvevio.belvevio.models.ClassChartItem

class ClassChartItemContent(private val items: List<ClassChartItem>) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    ChartCard(chart = items.get(index))
  }
}
