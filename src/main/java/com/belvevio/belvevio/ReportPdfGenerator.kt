package com.belvevio.belvevio

import android.graphics.Color

// Checked in order, so the longer label is matched before its substring.
private fun statusColorFor(status: String): Int {
    return when {
        status.contains("خیلی خوب") -> Color.rgb(16, 185, 129)
        status.contains("خوب") -> Color.rgb(59, 130, 246)
        status.contains("قابل قبول") -> Color.rgb(249, 115, 22)
        status.contains("نیاز") -> Color.rgb(239, 68, 68)
        else -> Color.rgb(148, 163, 184)
    }
}
