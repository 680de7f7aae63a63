/*
 * Lazy-list row content that shows a WeightedChartCard for the weighted chart at the given index.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class WeightedChartItemContent(private val items: List<WeightedSubjectChart>) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    WeightedChartCard(chart = items.get(index))
  }
}
