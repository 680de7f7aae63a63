/*
 * Turns an (index, item) key function into the index-only key lambda that lazy lists take.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.TeacherGradeItem

class IndexedItemKey(
    private val key: (Int, TeacherGradeItem) -> Any,
    private val items: List<TeacherGradeItem>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
