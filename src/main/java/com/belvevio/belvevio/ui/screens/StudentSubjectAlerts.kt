/*
 * Pairs a subject's name with the list of alert strings for it.
 */
package com.belvevio.belvevio.ui.screens

data class StudentSubjectAlerts(
    val subjectName: String,
    val alerts: List<String>
)
