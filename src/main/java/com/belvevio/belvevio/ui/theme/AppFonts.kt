package com.belvevio.belvevio.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.R

/**
 * خانوادهٔ فونت عمومی اپ.
 *
 * Shabnam به‌عنوان پیش‌فرض استفاده می‌شود؛ همهٔ سبک‌ها از طریق [AppTypography]
 * از این خانواده استفاده می‌کنند.
 */
val AppFont = FontFamily(
    Font(R.font.shabnam, FontWeight.Normal),
    Font(R.font.shabnam_bold, FontWeight.Bold),
    Font(R.font.shabnam, FontWeight.Medium),
    Font(R.font.shabnam, FontWeight.SemiBold),
    Font(R.font.shabnam_bold, FontWeight.ExtraBold)
)

/** تایپوگرافی کل اپ با فونت [AppFont]. */
val AppTypography = Typography(
    displayLarge = TextStyle(fontFamily = AppFont),
    displayMedium = TextStyle(fontFamily = AppFont),
    displaySmall = TextStyle(fontFamily = AppFont),
    headlineLarge = TextStyle(fontFamily = AppFont),
    headlineMedium = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFont,
        lineHeight = 36.sp
    ),
    headlineSmall = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFont,
        lineHeight = 32.sp
    ),
    titleLarge = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFont,
        lineHeight = 28.sp
    ),
    titleMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFont,
        lineHeight = 24.sp
    ),
    titleSmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFont,
        lineHeight = 20.sp
    ),
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontFamily = AppFont,
        lineHeight = 24.sp
    ),
    bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontFamily = AppFont,
        lineHeight = 20.sp
    ),
    bodySmall = TextStyle(
        fontSize = 12.sp,
        fontFamily = AppFont,
        lineHeight = 16.sp
    ),
    labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFont,
        lineHeight = 20.sp
    ),
    labelMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFont,
        lineHeight = 16.sp
    ),
    labelSmall = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFont,
        lineHeight = 16.sp
    )
)
