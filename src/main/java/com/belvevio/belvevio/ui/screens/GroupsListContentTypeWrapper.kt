package com.belvevio.belvevio.ui.screens

private class GroupsListContentTypeWrapper(
    private val contentType: (StudentGroup) -> Any?,
    private val items: List<StudentGroup>
) : (Int) -> Any? {
    /**
     * Passes the group at [index] to contentType; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
