package com.belvevio.belvevio.ui.screens

import kotlin.jvm.internal.Lambda

private class GroupsListContentTypeWrapper(
    private val contentType: (StudentGroup) -> Any?,
    private val items: List<StudentGroup>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Passes the group at [index] to contentType; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
