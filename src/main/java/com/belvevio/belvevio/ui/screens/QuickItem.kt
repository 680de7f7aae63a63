package com.belvevio.belvevio.ui.screens

import androidx.compose.ui.graphics.Color

// کارت‌های دسترسی سریع
internal data class QuickItem(
    val sectionId: Int,
    val title: String,
    val iconDrawableName: String,  // نام drawable
    val fallbackEmoji: String,     // آیکن fallback
    val bgColor: Color,
    val borderColor: Color,        // رنگ حاشیه
    val accentColor: Color
)
