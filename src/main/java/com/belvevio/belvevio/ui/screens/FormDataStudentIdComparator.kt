/*
 * Orders FormDataStudent values by ascending id using compareValues; equal ids compare as zero.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.FormDataStudent

import kotlin.comparisons.compareValues

class FormDataStudentIdComparator : Comparator<FormDataStudent> {
    override fun compare(a: FormDataStudent, b: FormDataStudent) = compareValues(a.id, b.id)
}
