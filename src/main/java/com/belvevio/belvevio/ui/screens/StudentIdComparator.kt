/*
 * Sorts students in ascending id order by comparing their id values with compareValues.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.FormDataStudent

class StudentIdComparator<T> : Comparator<FormDataStudent> {
    override fun compare(a: FormDataStudent, b: FormDataStudent) =
        compareValues(a.id, b.id)
}
