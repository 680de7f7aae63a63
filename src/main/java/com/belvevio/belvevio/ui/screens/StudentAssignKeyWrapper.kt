package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.StudentItemModel
import kotlin.jvm.internal.Lambda

private class StudentAssignKeyWrapper(
    private val key: (Pair<Int, StudentItemModel>) -> Any,
    private val items: List<Pair<Int, StudentItemModel>>
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * The key comes from the (id, student) pair at p1, not from p1 itself.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
