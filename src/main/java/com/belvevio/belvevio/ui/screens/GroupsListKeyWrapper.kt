package com.belvevio.belvevio.ui.screens

import kotlin.jvm.internal.Lambda

private class GroupsListKeyWrapper(
    private val key: (StudentGroup) -> Any,
    private val items: List<StudentGroup>
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * p1 must be a valid index into items; otherwise the lookup throws.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
