/*
 * Named, editable group of student ids, whose id defaults to the clock time in milliseconds at
 * creation.
 */
package com.belvevio.belvevio.ui.screens

data class StudentGroup(
    val id: Long = System.currentTimeMillis(),
    var name: String,
    val studentIds: MutableList<Int> = mutableListOf()
)
