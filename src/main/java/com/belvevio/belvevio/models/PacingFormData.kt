package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

// ──────────────────────────────────────────────
// Pacing List / Form Data Models
// ──────────────────────────────────────────────

data class PacingFormData(
    @SerializedName("pacings")
    val pacings: List<PacingRowModel>,

    @SerializedName("subjects")
    val subjects: List<PacingSubjectItem>
)
