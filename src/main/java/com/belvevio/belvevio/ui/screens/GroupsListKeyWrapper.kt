package com.belvevio.belvevio.ui.screens

private class GroupsListKeyWrapper(
    private val key: (StudentGroup) -> Any,
    private val items: List<StudentGroup>
) : (Int) -> Any {
    /**
     * [index] must be a valid index into items; otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
