/*
 * One subject's page range and topics for a numbered month half; pages stay editable.
 */
package com.belvevio.belvevio.ui.screens

data class ImportedPacingEntry(
    val subjectName: String,
    val monthNum: Int,
    val halfNum: Int,
    var startPage: Int,
    var endPage: Int,
    val topics: String = ""
)
