/*
 * Builds each weighted-list key by calling key with the index and the item at that index.
 */
package com.belvevio.belvevio.ui.screens

internal class WeightedChartItemKey(private val key: (Int, WeightedSubjectChart) -> Any, private val items: List<WeightedSubjectChart>) : (Int) -> Any {
  override fun invoke(index: Int): Any = key.invoke(index, items.get(index))
}
