package com.belvevio.belvevio.ui.screens

// Default content type: no type for any item.
private object GroupsListNoContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every group item gets null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
