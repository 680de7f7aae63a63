package com.belvevio.belvevio.ui.screens

// Default content type: no type for any item.
private object StudentAssignNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every student row.
     */
    override fun invoke(item: Any?): Nothing? = null
}
