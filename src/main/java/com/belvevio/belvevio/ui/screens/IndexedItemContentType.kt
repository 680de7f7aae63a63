package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.TeacherGradeItem

/** Every row has the same (null) content type. */
class IndexedItemContentType(
    private val items: List<TeacherGradeItem>
) : (Int) -> Any? {
    /**
     * Every index gets the same null content type.
     */
    override fun invoke(i: Int): Any? {
        // The lookup is kept, so an index outside `items` throws here just as it does for the key.
        items[i]
        return null
    }
}
