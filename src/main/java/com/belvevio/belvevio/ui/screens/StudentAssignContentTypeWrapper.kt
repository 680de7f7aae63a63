package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.StudentItemModel

private class StudentAssignContentTypeWrapper(
    private val contentType: (Pair<Int, StudentItemModel>) -> Any?,
    private val items: List<Pair<Int, StudentItemModel>>
) : (Int) -> Any? {
    /**
     * Passes the pair at the given index to contentType; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
