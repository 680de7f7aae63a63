package com.belvevio.belvevio.ui.screens

import kotlin.jvm.internal.Lambda

private class GroupsListKeyWrapper(
    private val key: (StudentGroup) -> Any,
    private val items: List<StudentGroup>
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * [index] must be a valid index into items; otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
