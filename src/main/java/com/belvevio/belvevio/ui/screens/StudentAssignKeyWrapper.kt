package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.StudentItemModel

private class StudentAssignKeyWrapper(
    private val key: (Pair<Int, StudentItemModel>) -> Any,
    private val items: List<Pair<Int, StudentItemModel>>
) : (Int) -> Any {
    /**
     * The key comes from the (row number, student) pair at index, not from index itself.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
