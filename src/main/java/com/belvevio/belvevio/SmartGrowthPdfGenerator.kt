/*
 * Draws a list of student growth records into a multi-page PDF and saves it under the app's
 * external files directory. Each student gets one card, and each card holds one row per subject.
 * The local header function and the card loop share the mutable `page`, `canvas`, `pageNum` and
 * `currentY`. A page break reassigns all four together, so every later draw lands on the new page.
 * Each page must be finished before the next one starts, and the last page must be finished before
 * `writeTo`.
 */
package com.belvevio.belvevio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import androidx.core.content.res.ResourcesCompat

import com.belvevio.belvevio.models.GrowthStudentModel
import com.belvevio.belvevio.utils.toPersianDigits

import java.io.File
import java.io.FileOutputStream

object SmartGrowthPdfGenerator {

    /**
     * Page size given to `PdfDocument.PageInfo`; every layout coordinate below is derived from
     * these and `MARGIN`.
     */
    private const val PAGE_W = 893
    private const val PAGE_H = 1263
    private const val MARGIN = 32f

    fun generateGrowthListPdf(context: Context, growthList: List<GrowthStudentModel>, schoolName: String): File {
        val document = PdfDocument()
        var pageNum = 1
        var pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create()
        var page = document.startPage(pageInfo)
        var canvas = page.canvas

        // If the font resource throws or resolves to null, the plain default typeface is used, so
        // the PDF still renders.
        val vazir = try {
            ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
        // The bold face is derived from whichever typeface was chosen above, including the
        // fallback.
        val vazirBold = Typeface.create(vazir, Typeface.BOLD)

        // Draws the page header and page border
        fun drawHeaderAndBorder(canvas: Canvas) {
            // This runs first on every page, so each page starts from a white fill with its border
            // and title above it.
            canvas.drawColor(Color.WHITE)
            
            // Emerald Border
            val emeraldPaint = Paint().apply {
                color = Color.rgb(16, 185, 129)
                style = Paint.Style.STROKE
                strokeWidth = 3f
            }
            // The border is inset by `MARGIN` on all sides; with 32 it spans x 32..861 and y
            // 32..1231.
            canvas.drawRoundRect(RectF(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN), 18f, 18f, emeraldPaint)

            // Title
            val titlePaint = Paint().apply {
                color = Color.rgb(16, 185, 129)
                typeface = vazirBold
                textSize = 22f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("🌟 لوح و گزارش پیشرفت تحصیلی دانش‌آموزان 🌟", PAGE_W / 2f, MARGIN + 43f, titlePaint)

            // Subtitle
            val subPaint = Paint().apply {
                color = Color.DKGRAY
                typeface = vazir
                textSize = 12f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("مدرسه: $schoolName | سال تحصیلی ۱۴۰۵-۱۴۰۶", PAGE_W / 2f, MARGIN + 70f, subPaint)

            // Divider Line
            val linePaint = Paint().apply {
                color = Color.rgb(209, 250, 229)
                strokeWidth = 2f
            }
            canvas.drawLine(MARGIN + 20f, MARGIN + 86f, PAGE_W - MARGIN - 20f, MARGIN + 86f, linePaint)
        }

        drawHeaderAndBorder(canvas)

        // The first card starts just below the divider (MARGIN + 86). With MARGIN 32 that is y
        // 135, and each page break resets to the same value.
        var currentY = MARGIN + 103f
        val cardHeaderPaint = Paint().apply {
            color = Color.rgb(15, 23, 42)
            typeface = vazirBold
            textSize = 14f
            textAlign = Paint.Align.RIGHT
        }
        val gradeLabelPaint = Paint().apply {
            color = Color.rgb(100, 116, 139)
            typeface = vazir
            textSize = 11f
            textAlign = Paint.Align.RIGHT
        }
        val subjectTitlePaint = Paint().apply {
            color = Color.rgb(30, 41, 59)
            typeface = vazirBold
            textSize = 12f
            textAlign = Paint.Align.RIGHT
        }
        val patternTextPaint = Paint().apply {
            color = Color.rgb(71, 85, 105)
            typeface = vazir
            textSize = 11f
            textAlign = Paint.Align.RIGHT
        }
        val growthTextPaint = Paint().apply {
            color = Color.rgb(5, 150, 105)
            typeface = vazirBold
            textSize = 12f
            textAlign = Paint.Align.LEFT
        }

        val cardPaintBg = Paint().apply { color = Color.rgb(248, 250, 252); style = Paint.Style.FILL }
        val cardPaintStroke = Paint().apply { color = Color.rgb(226, 232, 240); style = Paint.Style.STROKE; strokeWidth = 1f }
        val greenBarPaint = Paint().apply { color = Color.rgb(16, 185, 129); style = Paint.Style.FILL }

        for ((index, student) in growthList.withIndex()) {
            // The height is a 44 header, 36 per subject row and 12 of padding. For 3 subjects that
            // gives 44 + 108 + 12 = 164; with no subjects it is 56.
            val cardHeight = 44f + student.subjects.size * 36f + 12f

            // Start a new page when the card doesn't fit on the current one
            if (currentY + cardHeight > PAGE_H - MARGIN - 28f) {
                // The limit is PAGE_H − MARGIN − 28 = 1203. The current page is finished before
                // the next one starts, because PdfDocument allows only one open page.
                document.finishPage(page)
                pageNum++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create()
                page = document.startPage(pageInfo)
                canvas = page.canvas
                
                drawHeaderAndBorder(canvas)
                // After a break the card is drawn at the top of the fresh page, beneath the newly
                // drawn header.
                currentY = MARGIN + 103f
            }

            // Draw Student Card Background
            val cardRect = RectF(MARGIN + 16f, currentY, PAGE_W - MARGIN - 16f, currentY + cardHeight)
            // The fill is drawn before the stroke so the outline stays visible on top of it.
            canvas.drawRoundRect(cardRect, 14f, 14f, cardPaintBg)
            canvas.drawRoundRect(cardRect, 14f, 14f, cardPaintStroke)

            // Draw Accent bar on right side
            val topAccentBar = RectF(PAGE_W - MARGIN - 16f - 8f, currentY + 12f, PAGE_W - MARGIN - 16f - 3f, currentY + 34f)
            // The accent bar sits just inside the card's right edge, at x 837..842 with MARGIN 32,
            // spanning y +12..+34 of the card.
            canvas.drawRoundRect(topAccentBar, 3f, 3f, greenBarPaint)

            // Student Name (Rank) Title
            val rankName = "رتبه ${(index + 1).toString().toPersianDigits()}: ${student.studentName}"
            // One baseline is shared by the name, class and course-count texts so the whole header
            // line aligns.
            val nameCenterY = currentY + 26f
            // Right-aligned text ends at x 827, so names read right-to-left from the card's right
            // side.
            canvas.drawText(rankName, PAGE_W - MARGIN - 34f, nameCenterY, cardHeaderPaint)

            // Grade and course count
            canvas.drawText("کلاس: ${student.className}", PAGE_W - MARGIN - 276f, nameCenterY, gradeLabelPaint)
            val courseStat = "${student.subjects.size.toString().toPersianDigits()} درس در حال رشد"
            
            // The copy constructor duplicates `growthTextPaint`, so shrinking the text size here
            // leaves the subject-row growth text at 12.
            val courseStatPaint = Paint(growthTextPaint).apply {
                textSize = 11f
            }
            // This text is left-aligned, so it starts at x 68 on the card's left side.
            canvas.drawText(courseStat, MARGIN + 36f, nameCenterY, courseStatPaint)

            // Start individual subject rows
            var subjY = currentY + 48f
            // Rows begin at card top + 48, each 30 tall and 36 apart. For 3 subjects the last row
            // ends at +150, leaving 14 inside the 164 card.
            for (subject in student.subjects) {
                val subjRect = RectF(MARGIN + 28f, subjY, PAGE_W - MARGIN - 28f, subjY + 30f)
                
                // Background box for subject row
                canvas.drawRoundRect(subjRect, 8f, 8f, Paint().apply { color = Color.WHITE; style = Paint.Style.FILL })
                canvas.drawRoundRect(subjRect, 8f, 8f, Paint().apply { color = Color.rgb(241, 245, 249); style = Paint.Style.STROKE; strokeWidth = 1f })

                // Draw Subject Info in Single Row (RTL setup)
                val subTitleText = "📚 درس: ${subject.subjectName}"
                canvas.drawText(subTitleText, PAGE_W - MARGIN - 40f, subjY + 20f, subjectTitlePaint)

                // When a subject has no patterns, a fixed placeholder phrase is shown instead.
                val pattern = subject.patterns.firstOrNull() ?: "رشد عملکرد مثبت"
                canvas.drawText("• $pattern", PAGE_W - MARGIN - 226f, subjY + 20f, patternTextPaint)

                val growthStat = "+ ${subject.growthPercent.toString().toPersianDigits()} ٪"
                // The growth value is converted to Persian digits and drawn left-aligned at x 72,
                // opposite the right-aligned subject title.
                canvas.drawText(growthStat, MARGIN + 40f, subjY + 20f, growthTextPaint)

                subjY += 36f
            }

            // Cards are separated by a 14 gap before the next fit check.
            currentY += cardHeight + 14f
        }

        // The last open page must be finished before writing. With an empty list this is the first
        // page, holding only the header.
        document.finishPage(page)

        // The file name is fixed, so each call overwrites the previous report in the same
        // directory.
        val outFile = File(context.getExternalFilesDir(null), "گزارش_رشد_دانش_آموزان.pdf")
        try {
            FileOutputStream(outFile).use { fos ->
                document.writeTo(fos)
            }
        } finally {
            // The document is closed even if writing throws; the exception then still propagates
            // to the caller.
            document.close()
        }
        return outFile
    }
}
