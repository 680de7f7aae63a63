/*
 * Returns a null content type for every index, so all weighted rows share one type.
 */
package com.belvevio.belvevio.ui.screens

internal class WeightedChartItemContentType(private val items: List<WeightedSubjectChart>) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    items.get(index)
    return null
  }
}
