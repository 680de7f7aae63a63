/*
 * Builds each list key by calling key with the index and the item at that index.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.ClassChartItem

class ClassChartItemKey(private val key: (Int, ClassChartItem) -> Any, private val items: List<ClassChartItem>) : (Int) -> Any {
  override fun invoke(index: Int): Any = key.invoke(index, items.get(index))
}
