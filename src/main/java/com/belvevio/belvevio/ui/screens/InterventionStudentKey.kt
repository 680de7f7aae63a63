/*
 * Maps a lazy-list index to a row key by applying key to items[idx].
 */
package com.belvevio.belvevio.ui.screens

class InterventionStudentKey(
    private val key: (Any?) -> Any,
    private val items: List<@JvmSuppressWildcards Any>
) : (Int) -> Any {

    override fun invoke(idx: Int): Any {
        return key(items[idx])
    }
}
