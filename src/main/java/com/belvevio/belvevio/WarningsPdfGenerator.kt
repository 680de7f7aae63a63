/*
 * Draws a multi-page PDF report of students with warnings and saves it under the app's external
 * files directory. Each student gets a card whose header colour depends on `isCritical`. Below the
 * header, the student's subjects are laid out three per row as tiles, each listing that subject's
 * alert strings. The card's full height is computed row by row before any drawing, so the
 * page-break check can use the whole card height. Page state (`page`, `canvas`, `pageNum`,
 * `currentY`) is reassigned together on a break. The header takes the page number so each page
 * shows its own number.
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

import com.belvevio.belvevio.ui.screens.StudentAggregatedWarnings
import com.belvevio.belvevio.utils.toPersianDigits

import java.io.File
import java.io.FileOutputStream

object WarningsPdfGenerator {

    private const val PAGE_W = 893
    private const val PAGE_H = 1263
    /**
     * This margin is 36, so every derived coordinate in this file differs from layouts that use a
     * 32 margin.
     */
    private const val MARGIN = 36f

    fun generateWarningsPdf(context: Context, students: List<StudentAggregatedWarnings>, schoolName: String): File {
        val document = PdfDocument()
        var pageNum = 1
        var pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create()
        var page = document.startPage(pageInfo)
        var canvas = page.canvas

        val vazir = try {
            ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
        val vazirBold = Typeface.create(vazir, Typeface.BOLD)

        // `pNum` is passed in rather than read from `pageNum`, and each call prints it in Persian
        // digits in the subtitle.
        fun drawHeaderAndBorder(canvas: Canvas, pNum: Int) {
            canvas.drawColor(Color.WHITE)
            
            // Red Border
            val redPaint = Paint().apply {
                color = Color.rgb(220, 38, 38)
                style = Paint.Style.STROKE
                strokeWidth = 2.5f
            }
            canvas.drawRoundRect(RectF(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN), 16f, 16f, redPaint)

            // Header Title
            val titlePaint = Paint().apply {
                color = Color.rgb(185, 28, 28)
                typeface = vazirBold
                textSize = 20f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("🚨 گزارش هشدارهای افت تحصیلی و موارد نیازمند مداخله 🚨", PAGE_W / 2f, MARGIN + 36f, titlePaint)

            val subPaint = Paint().apply {
                color = Color.rgb(100, 116, 139)
                typeface = vazirBold
                textSize = 12f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("واحد آموزشی: $schoolName  |  سال تحصیلی ۱۴۰۵-۱۴۰۶  |  صفحه ${pNum.toString().toPersianDigits()}", PAGE_W / 2f, MARGIN + 62f, subPaint)

            val dividerPaint = Paint().apply {
                color = Color.rgb(248, 113, 113)
                strokeWidth = 1.5f
            }
            canvas.drawLine(MARGIN + 24f, MARGIN + 76f, PAGE_W - MARGIN - 24f, MARGIN + 76f, dividerPaint)
        }

        drawHeaderAndBorder(canvas, pageNum)

        // Cards start below the divider at MARGIN + 76; with MARGIN 36 that is y 130.
        var currentY = MARGIN + 94f

        val studentNamePaint = Paint().apply {
            color = Color.rgb(15, 23, 42)
            typeface = vazirBold
            textSize = 14f
            textAlign = Paint.Align.RIGHT
        }

        val subjNamePaint = Paint().apply {
            color = Color.rgb(30, 41, 59)
            typeface = vazirBold
            textSize = 11.5f
            textAlign = Paint.Align.RIGHT
        }

        val warningTextPaint = Paint().apply {
            color = Color.rgb(71, 85, 105)
            typeface = vazir
            textSize = 9.5f
            textAlign = Paint.Align.RIGHT
        }

        // Color is set per student before drawing
        val levelTextPaint = Paint().apply {
            typeface = vazirBold
            textSize = 11f
            textAlign = Paint.Align.LEFT
        }

        val cardPaintBg = Paint().apply { color = Color.WHITE; style = Paint.Style.FILL }
        // The stroke colour is left unset here and assigned per student before each card is drawn.
        val cardPaintStroke = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 1f }
        val cellPaintBg = Paint().apply { color = Color.rgb(248, 250, 252); style = Paint.Style.FILL }
        val cellPaintStroke = Paint().apply { color = Color.rgb(226, 232, 240); style = Paint.Style.STROKE; strokeWidth = 1f }

        // 3 subjects per row layout
        val gridGap = 8f
        // Usable width = 893 − 72 − 44 = 777, so each of the three tiles is (777 − 16) / 3 ≈
        // 253.67 wide.
        val usableWidth = PAGE_W - 2 * MARGIN - 2 * 22f
        val tileWidth = (usableWidth - 2 * gridGap) / 3f

        for ((studentIndex, studentObj) in students.withIndex()) {
            // Subjects are grouped three per row, so 4 subjects give rows of 3 and 1.
            val rows = studentObj.subjects.chunked(3)

            // Calculate card height precisely row by row
            val rowHeights = rows.map { rowSubjects ->
                val maxAlertsInRow = rowSubjects.maxOfOrNull { it.alerts.size } ?: 1
                // A row is as tall as its tile with the most alerts: 26 for the title, 18 per
                // alert and 6 of padding. A maximum of 2 alerts gives 68; 0 alerts gives 32.
                26f + maxAlertsInRow * 18f + 6f
            }
            // For rows of heights 68 and 50: 42 + 118 + 1 × 8 + 16 = 184. With no subjects,
            // `coerceAtLeast` keeps the gap term at 0, giving 58.
            val cardHeight = 42f + rowHeights.sum() + (rows.size - 1).coerceAtLeast(0) * gridGap + 16f

            // Start a new page when the card doesn't fit on the current one
            if (currentY + cardHeight > PAGE_H - MARGIN - 14f) {
                // The limit is PAGE_H − MARGIN − 14 = 1213. The old page is finished before the
                // new one starts.
                document.finishPage(page)
                pageNum++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create()
                page = document.startPage(pageInfo)
                canvas = page.canvas
                
                drawHeaderAndBorder(canvas, pageNum)
                currentY = MARGIN + 94f
            }

            // `isCritical` picks between two colour sets, used for the stripe, alert dots,
            // priority text, header fill and border.
            val severityColor = if (studentObj.isCritical) Color.rgb(220, 38, 38) else Color.rgb(234, 88, 12)
            val bgColor = if (studentObj.isCritical) Color.rgb(254, 242, 242) else Color.rgb(255, 247, 237)
            val strokeColor = if (studentObj.isCritical) Color.rgb(254, 202, 202) else Color.rgb(254, 215, 170)

            // Draw Student Box Surface
            val cardRect = RectF(MARGIN + 12f, currentY, PAGE_W - MARGIN - 12f, currentY + cardHeight)
            // The shared stroke paint must be recoloured before drawing, or it would keep the
            // previous student's colour.
            cardPaintStroke.color = strokeColor
            canvas.drawRoundRect(cardRect, 12f, 12f, cardPaintBg)
            canvas.drawRoundRect(cardRect, 12f, 12f, cardPaintStroke)

            // Header area with specific background color based on severity
            val headerHeight = 42f
            val headerRect = RectF(MARGIN + 12f, currentY, PAGE_W - MARGIN - 12f, currentY + headerHeight)
            // The header fill is drawn after the card, so it covers the card's top edge across the
            // 42-high header band.
            canvas.drawRoundRect(headerRect, 12f, 12f, Paint().apply { color = bgColor; style = Paint.Style.FILL })

            // Sidebar accent stripe for student card header
            val stripeRect = RectF(PAGE_W - MARGIN - 12f - 6f, currentY + 8f, PAGE_W - MARGIN - 12f, currentY + headerHeight - 8f)
            // The stripe sits at x 839..845 against the card's right edge, inset 8 from the
            // header's top and bottom.
            canvas.drawRoundRect(stripeRect, 3f, 3f, Paint().apply { color = severityColor; style = Paint.Style.FILL })

            // Student Heading and Priority Badge
            val studentHeading = "ردیف ${(studentIndex + 1).toString().toPersianDigits()}: ${studentObj.studentName}  (${studentObj.subjects.size.toString().toPersianDigits()} درس در وضعیت هشدار)"
            canvas.drawText(studentHeading, PAGE_W - MARGIN - 28f, currentY + 26f, studentNamePaint)

            val priorityText = if (studentObj.isCritical) "اولویت: بسیار فوری 🚨" else "اولویت: فوری ⚠️"
            // The shared paint is recoloured on every card so the priority text matches this
            // student's severity.
            levelTextPaint.color = severityColor
            // This text is left-aligned at x 64, opposite the right-aligned heading on the same
            // baseline.
            canvas.drawText(priorityText, MARGIN + 28f, currentY + 26f, levelTextPaint)

            // Draw Subject Grid inside the card
            var tileTopY = currentY + headerHeight + 10f

            for ((rowIndex, rowSubjects) in rows.withIndex()) {
                // Every tile in a row uses the row's shared height, so tiles line up even when
                // their alert counts differ.
                val tileHeight = rowHeights[rowIndex]

                for ((colIndex, subject) in rowSubjects.withIndex()) {
                    // Columns fill from the right. Their right edges are at 835, ≈573.3 and
                    // ≈311.7, and the third column's left edge lands at 58 = MARGIN + 22.
                    val tileRight = PAGE_W - MARGIN - 22f - (colIndex * (tileWidth + gridGap))
                    val tileRect = RectF(tileRight - tileWidth, tileTopY, tileRight, tileTopY + tileHeight)
                    
                    canvas.drawRoundRect(tileRect, 8f, 8f, cellPaintBg)
                    canvas.drawRoundRect(tileRect, 8f, 8f, cellPaintStroke)

                    // Tile content rightbound
                    canvas.drawText("📚 ${subject.subjectName}", tileRight - 8f, tileTopY + 18f, subjNamePaint)

                    // The first alert baseline is 34 below the tile top, and each later one is 18
                    // lower. With k alerts the last baseline sits 16 above the tile bottom.
                    var alertTopY = tileTopY + 34f
                    for (alert in subject.alerts) {
                        // Draw dot marker in severity color
                        val dotPaint = Paint().apply { color = severityColor; style = Paint.Style.FILL }
                        // The dot is centred 3 above the baseline, to the right of the text, which
                        // ends at tileRight − 20.
                        canvas.drawCircle(tileRight - 12f, alertTopY - 3f, 2.5f, dotPaint)
                        
                        // Draw text right-aligned
                        canvas.drawText(alert, tileRight - 20f, alertTopY, warningTextPaint)
                        alertTopY += 18f
                    }
                }

                // The next row starts below the tallest tile plus the 8 gap, matching the gap term
                // used in the card height.
                tileTopY += tileHeight + gridGap
            }

            // Cards are separated by a 12 gap.
            currentY += cardHeight + 12f
        }

        // The last page is finished before writing; with no students it holds only the header.
        document.finishPage(page)

        // The fixed file name means each call replaces the previous warnings report.
        val outFile = File(context.getExternalFilesDir(null), "گزارش_هشدارهای_افت.pdf")
        try {
            FileOutputStream(outFile).use { document.writeTo(it) }
        } finally {
            // The document is closed even if writing fails, and the error still reaches the
            // caller.
            document.close()
        }
        return outFile
    }
}
