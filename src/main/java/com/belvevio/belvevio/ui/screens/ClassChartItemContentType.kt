/*
 * Returns a null content type for every index; items.get still throws for an out-of-range index.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.ClassChartItem

class ClassChartItemContentType(private val items: List<ClassChartItem>) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    items.get(index)
    return null
  }
}
