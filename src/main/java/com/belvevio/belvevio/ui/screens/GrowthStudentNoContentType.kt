/*
 * Supplies null as the content type for every item, so callers always get the same answer.
 */
package com.belvevio.belvevio.ui.screens

// Default content type: no type for any item.
object GrowthStudentNoContentType : (Any?) -> Any? {

    /**
     * The argument is ignored, so every item, null included, gets null.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
