package com.belvevio.belvevio.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * رنگ‌های اصلی پروژه به‌صورت Compose Color.
 */

val BrandNavy = Color(0xFF1E3C72)
val BrandNavyLight = Color(0xFF2A5298)
val BrandAccent = Color(0xFF00E676)       // رنگ تاکید
val TextPrimary = Color(0xFF1E293B)
/** خاکستری خنثی برای متن‌های فرعی/راهنما */
val TextSecondary = Color(0xFF64748B)
val TextHint = Color(0xFF94A3B8)

val ScreenBackground = Color(0xFFF1F5F9)       // پس‌زمینه اصلی روشن
val CardBorder = Color(0xFFE2E8F0)             // کادر کارت‌ها

// Grade colors
val GradeExcellent = Color(0xFF10B981)  // green
val GradeGood = Color(0xFF3B82F6)       // blue
val GradeAcceptable = Color(0xFFF97316) // orange
val GradeNeedsEffort = Color(0xFFEF4444) // red

/** رنگ متناظر با یک نمرهٔ کیفی فارسی. */
fun gradeColorFor(grade: String): Color = when {
    // Order matters: "خیلی خوب" contains "خوب", so testing it later would color every excellent
    // grade blue. Any unmatched or empty text falls through to red.
    grade.contains("خیلی خوب") -> GradeExcellent
    grade.contains("خوب") -> GradeGood
    grade.contains("قابل قبول") -> GradeAcceptable
    else -> GradeNeedsEffort
}
