/*
 * Maps a lazy-list index to a content type by applying contentType to items[idx]; an out-of-range
 * index throws.
 */
package com.belvevio.belvevio.ui.screens

class InterventionStudentContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any>
) : (Int) -> Any? {

    override fun invoke(idx: Int): Any? {
        return contentType(items[idx])
    }
}
