/*
 * Holds one student's warnings, grouped by subject, with a critical flag.
 */
package com.belvevio.belvevio.ui.screens

data class StudentAggregatedWarnings(
    val studentName: String,
    val isCritical: Boolean,
    val subjects: List<StudentSubjectAlerts>
)
