/*
 * Renders an absence report into an Android PdfDocument, writes it to a file in the app's external
 * files directory and returns that File. generateAbsencePdf chooses between a class-wide summary
 * and one student's daily log. It then hands drawPages a row count and a drawing lambda. drawPages
 * opens one page per slice of ROWS_PER_PAGE rows and calls the chosen drawer with the page index
 * and a last-page flag. Each drawer repeats the same frame, header and table geometry, draws only
 * its own slice, and adds the signature block only on the last page. All positions come from the
 * shared constants, so PAGE_H, MARGIN, S and ROWS_PER_PAGE must stay consistent with each other.
 */
package com.belvevio.belvevio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import androidx.core.content.res.ResourcesCompat
import com.belvevio.belvevio.models.AbsenceItemModel
import com.belvevio.belvevio.models.AbsenceSummaryItem
import com.belvevio.belvevio.utils.toPersianDigits
import java.io.File
import java.io.FileOutputStream

/**
 * Draws a PDF report of student absences, ROWS_PER_PAGE table rows to a page. PAGE_W and PAGE_H
 * are the page size in PDF points. Every size inside the page is scaled by S, except MARGIN and PAD.
 */
object AbsencePdfGenerator {

    private const val PAGE_W = 893
    private const val PAGE_H = 1263
    private const val MARGIN = 31.491184f
    private const val PAD = 16.870277f
    private const val S = 1.1246852f
    // The rows start 149S below MARGIN, and the signature line, 45S below them, must stay above
    // PAGE_H - 83S: (1263 - 31.49 - 277S) / 32S ≈ 25.6 rows.
    private const val ROWS_PER_PAGE = 25

    /**
     * The document is closed in the finally block whether writing succeeds or throws, and a write
     * failure still reaches the caller. With the default empty targetStudentName the class summary
     * is produced.
     */
    fun generateAbsencePdf(
        context: Context,
        summaryList: List<AbsenceSummaryItem>,
        absencesList: List<AbsenceItemModel>,
        todayShamsi: String,
        schoolName: String,
        targetStudentName: String = ""
    ): File {
        val pdfDocument = PdfDocument()

        // The all-students label must match exactly. A blank name or that label gives the class
        // summary; any other value gives a single-student report.
        val isSingle = targetStudentName.isNotBlank() && targetStudentName != "همه دانش\u200cآموزان"
        // In single-student mode summaryList is ignored. The rows are the exact-name matches from
        // absencesList, kept in input order and unsorted. The file name keeps every character of
        // the name except spaces, which become underscores, so repeated exports for one student
        // write to the same path.
        val pdfTitle = if (isSingle) {
            val studentLogs = absencesList.filter { it.studentName == targetStudentName }
            drawPages(pdfDocument, studentLogs.size) { canvas, pageIndex, isLastPage ->
                drawSingleStudentAbsencePage(context, canvas, targetStudentName, studentLogs, todayShamsi, schoolName, pageIndex, isLastPage)
            }
            "ریز_غیبت_" + targetStudentName.replace(" ", "_") + ".pdf"
        } else {
            // The class summary ignores absencesList. Zero students still gives one page, with an
            // empty table and the signature block.
            drawPages(pdfDocument, summaryList.size) { canvas, pageIndex, isLastPage ->
                drawAllClassAbsencePage(context, canvas, summaryList, todayShamsi, schoolName, pageIndex, isLastPage)
            }
            "گزارش_غیبت_دانش_آموزان.pdf"
        }

        // FileOutputStream truncates any existing file with this name, so each export replaces the
        // previous one.
        val file = File(context.getExternalFilesDir(null), pdfTitle)
        try {
            FileOutputStream(file).use { fos -> pdfDocument.writeTo(fos) }
        } finally {
            pdfDocument.close()
        }
        return file
    }

    // One page per ROWS_PER_PAGE rows, and one page for an empty table. Each page must be finished
    // before writeTo, because PdfDocument refuses to write while a page is still open.
    private fun drawPages(pdfDocument: PdfDocument, rowCount: Int, draw: (Canvas, Int, Boolean) -> Unit) {
        // Ceiling division: 25 rows gives (25+24)/25 = 1 page, 26 rows gives 50/25 = 2, and 0 rows
        // gives 0, which maxOf raises to 1.
        val pageCount = maxOf(1, (rowCount + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE)
        for (pageIndex in 0 until pageCount) {
            // PageInfo page numbers start at 1, while the index passed to draw starts at 0.
            val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageIndex + 1).create()
            val page = pdfDocument.startPage(pageInfo)
            // isLastPage is true only for the final page, which is where both drawers place the
            // signature block.
            draw(page.canvas, pageIndex, pageIndex == pageCount - 1)
            pdfDocument.finishPage(page)
        }
    }

    /**
     * Draws one page of the class summary: page frame, header texts, a four-column table of this
     * page's ranked students with a coloured total badge, and the signature lines on the last page
     * only.
     */
    private fun drawAllClassAbsencePage(context: Context, canvas: Canvas, summaryList: List<AbsenceSummaryItem>, todayShamsi: String, schoolName: String, pageIndex: Int, isLastPage: Boolean) {
        // The font is loaded again on every page. An exception while loading, or a null result,
        // falls back to the default typeface, and the bold face is derived from whichever typeface
        // was chosen.
        val regularFont = try { ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT } catch (e: Exception) { Typeface.DEFAULT }
        val boldFont = Typeface.create(regularFont, Typeface.BOLD)
        // With these constants tableWidth is 893 − 2 × 48.36 ≈ 796.3 and startX ≈ 48.4, so the
        // table sits PAD inside the page border.
        val tableWidth = PAGE_W - 2 * (MARGIN + PAD)
        val startX = MARGIN + PAD

        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; style = Paint.Style.STROKE }
        val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(200, 205, 212); style = Paint.Style.STROKE; strokeWidth = 1f * S }
        val greyTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(108, 117, 125); typeface = boldFont; textAlign = Paint.Align.CENTER }

        canvas.drawColor(android.graphics.Color.WHITE)

        borderPaint.strokeWidth = 2f * S
        // The border stroke is centred on the MARGIN rectangle, so half of its width falls outside
        // that rectangle.
        canvas.drawRect(RectF(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN), borderPaint)

        // Each call makes a new Paint, so changing the colour or size of one result never affects
        // another piece of text.
        fun pBold(sizeSp: Float, align: Paint.Align = Paint.Align.RIGHT): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = boldFont; textSize = sizeSp * S; textAlign = align }
        }
        fun pRegular(sizeSp: Float, align: Paint.Align = Paint.Align.RIGHT): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = regularFont; textSize = sizeSp * S; textAlign = align }
        }

        // Header blocks: right (ministry and school), centre (title), left (date)
        val centerX = startX + tableWidth / 2
        // rightX ≈ 745.1 and leftX ≈ 147.9 are the centres of the outer eighths of the table.
        // centerX ≈ 446.5 is the page centre.
        val rightX = startX + tableWidth * 0.875f
        val leftX = startX + tableWidth * 0.125f

        canvas.drawText("آموزش و پرورش", rightX, MARGIN + 33f * S, pBold(10f, Paint.Align.CENTER))
        canvas.drawText("مدرسه ${if(schoolName.isBlank()) "ابتدایی" else schoolName}", rightX, MARGIN + 57f * S, pBold(13.6f, Paint.Align.CENTER))
        canvas.drawText("گزارش جامع غیبت\u200cهای دانش\u200cآموزان", centerX, MARGIN + 37f * S, pBold(16f, Paint.Align.CENTER))

        // apply changes the textSize of the shared greyTextPaint, which is used only for this
        // line.
        canvas.drawText("دوره ابتدایی - سال تحصیلی ۱۴۰۵-۱۴۰۶", centerX, MARGIN + 59f * S, greyTextPaint.apply { textSize = 10f * S })

        canvas.drawText("تاریخ گزارش: ${toPersianDigits(todayShamsi)}", leftX, MARGIN + 45f * S, pBold(10f, Paint.Align.CENTER))

        var currentY = MARGIN + 93f * S
        borderPaint.strokeWidth = 2f * S
        canvas.drawLine(startX, currentY, startX + tableWidth, currentY, borderPaint)

        val headerH = 36f * S
        // The header band begins 20S below the rule, at 136.1 + 22.5 ≈ 158.6, and is 36S ≈ 40.5
        // tall. The first row therefore starts at ≈ 199.1, which is MARGIN + 149S, as
        // ROWS_PER_PAGE assumes.
        val headerY = currentY + 20f * S
        val headerBgPaint = Paint().apply { color = Color.rgb(242, 242, 242); style = Paint.Style.FILL }
        // The grey band is filled before any border or text, so those are drawn over it.
        canvas.drawRect(RectF(startX, headerY, startX + tableWidth, headerY + headerH), headerBgPaint)

        // Each text centre lies midway between its separators: 0.95 between 0.9 and the right
        // edge, 0.675 between 0.45 and 0.9, 0.325 between 0.2 and 0.45, and 0.1 between the left
        // edge and 0.2.
        val colRadifX = startX + tableWidth * 0.95f
        val colNameX = startX + tableWidth * 0.675f
        val colClassX = startX + tableWidth * 0.325f
        val colTotalX = startX + tableWidth * 0.1f

        // Column separators, right to left
        val divNameX = startX + tableWidth * 0.9f
        val divClassX = startX + tableWidth * 0.45f
        val divTotalX = startX + tableWidth * 0.2f

        val headerTextPaint = pBold(11f, Paint.Align.CENTER)
        // The baseline sits 4S below the band's middle, so the header text looks roughly centred
        // vertically.
        val headerTextY = headerY + headerH / 2 + 4f * S
        canvas.drawText("ردیف", colRadifX, headerTextY, headerTextPaint)
        canvas.drawText("نام و نام خانوادگی دانش\u200cآموز", colNameX, headerTextY, headerTextPaint)
        canvas.drawText("کلاس", colClassX, headerTextY, headerTextPaint)
        canvas.drawText("تعداد روز غیبت", colTotalX, headerTextY, headerTextPaint)

        // sortedByDescending is stable, so students with equal totals keep their input order. The
        // row number is the rank after sorting. This page draws its own share of the rows.
        val sortedList = summaryList.sortedByDescending { it.total }.drop(pageIndex * ROWS_PER_PAGE).take(ROWS_PER_PAGE)
        val rowH = 32f * S
        currentY = headerY + headerH
        // The table height is the number of this page's rows times rowH (about 36).
        val tableBottom = currentY + sortedList.size * rowH

        borderPaint.strokeWidth = 1f * S
        // The black outline encloses both header and rows. The dividers inside the rows use the
        // lighter gridPaint.
        canvas.drawRect(RectF(startX, headerY, startX + tableWidth, tableBottom), borderPaint)
        canvas.drawLine(startX, currentY, startX + tableWidth, currentY, borderPaint)
        var yRow = currentY

        // These black separators cover only the header band. Each row draws its own grey segments
        // below.
        canvas.drawLine(divNameX, headerY, divNameX, currentY, borderPaint)
        canvas.drawLine(divClassX, headerY, divClassX, currentY, borderPaint)
        canvas.drawLine(divTotalX, headerY, divTotalX, currentY, borderPaint)

        sortedList.forEachIndexed { index, item ->
            canvas.drawLine(divNameX, yRow, divNameX, yRow + rowH, gridPaint)
            canvas.drawLine(divClassX, yRow, divClassX, yRow + rowH, gridPaint)
            canvas.drawLine(divTotalX, yRow, divTotalX, yRow + rowH, gridPaint)

            val nextY = yRow + rowH
            canvas.drawLine(startX, nextY, startX + tableWidth, nextY, gridPaint)

            // The baseline sits 4.5S below the row's middle, so 11–12 size text looks vertically
            // centred.
            val midY = yRow + rowH / 2 + 4.5f * S
            // Numbering continues across pages. On the second page (index 1) the first row is 1 ×
            // 25 + 0 + 1 = 26.
            canvas.drawText(toPersianDigits((pageIndex * ROWS_PER_PAGE + index + 1).toString()), colRadifX, midY, pRegular(11f, Paint.Align.CENTER).apply { color = Color.rgb(108, 117, 125) })

            val namePaint = pBold(12f, Paint.Align.RIGHT)
            // The name is right-aligned 10S inside the column's right separator rather than
            // centred on colNameX, so long names grow leftwards.
            canvas.drawText(item.studentName, divNameX - 10f * S, midY, namePaint)
            canvas.drawText(item.className, colClassX, midY, pRegular(11f, Paint.Align.CENTER).apply { color = Color.rgb(55, 65, 81) })

            val badgeCenterX = colTotalX
            // Thresholds are checked from the highest down: a total of 6 gives red, 4 gives
            // orange, and 2 or less gives the amber shade.
            val badgeColor = when {
                item.total >= 5 -> Color.rgb(220, 38, 38)
                item.total >= 3 -> Color.rgb(249, 115, 22)
                else -> Color.rgb(217, 119, 6)
            }

            // alpha is set after color, so the fill is a faint tint (25/255) and the border a
            // stronger one (80/255) of the same hue.
            val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = badgeColor; alpha = 25; style = Paint.Style.FILL }
            val badgeBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = badgeColor; alpha = 80; style = Paint.Style.STROKE; strokeWidth = 1f * S }
            val badgeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = badgeColor; typeface = boldFont; textSize = 11f * S; textAlign = Paint.Align.CENTER }

            // Badge fills the last column with an 8-unit inset on both sides
            val bh = 22f * S
            val bx = startX + 8f * S
            val bRight = divTotalX - 8f * S
            val by = yRow + (rowH - bh) / 2f

            canvas.drawRoundRect(RectF(bx, by, bRight, by + bh), 11f * S, 11f * S, badgePaint)
            canvas.drawRoundRect(RectF(bx, by, bRight, by + bh), 11f * S, 11f * S, badgeBorderPaint)
            // This baseline centres the glyph height in the badge. With ascent negative, middle +
            // (descent − ascent)/2 − descent equals middle − (ascent + descent)/2.
            val textOffset = (by + bh / 2f + (badgeTextPaint.descent() - badgeTextPaint.ascent()) / 2f - badgeTextPaint.descent())
            // colTotalX is also the badge's own centre, because bx and bRight are symmetric about
            // 0.1 of the table width.
            canvas.drawText(toPersianDigits(item.total.toString()) + " روز غیبت", badgeCenterX, textOffset, badgeTextPaint)
            yRow = nextY
        }

        // The signature block goes on the last page only, 45S below the table. It is capped at
        // PAGE_H - 83S (about 1169.6), so the line and its label, drawn 16S lower, stay inside the
        // page border at about 1231.5.
        if (!isLastPage) return
        // With 25 rows tableBottom ≈ 1098.9 and signatureY ≈ 1149.5, which is below the cap. The
        // cap acts only when a page holds more rows than ROWS_PER_PAGE allows.
        var signatureY = tableBottom + 45f * S
        if (signatureY > PAGE_H - 83f * S) signatureY = PAGE_H - 83f * S

        // Dashes are 8S long with 6S gaps, starting at phase 0.
        val sigLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 1f * S; pathEffect = DashPathEffect(floatArrayOf(8f * S, 6f * S), 0f) }
        val labelPaint = pBold(11f, Paint.Align.CENTER)
        val sigLineWidth = tableWidth * 0.3f

        val teacherX = startX + tableWidth * 0.85f
        val schoolX = startX + tableWidth * 0.45f

        canvas.drawLine(teacherX, signatureY, teacherX - sigLineWidth, signatureY, sigLinePaint)
        canvas.drawText("امضای آموزگار مربوطه", teacherX - sigLineWidth / 2, signatureY + 16f * S, labelPaint)

        canvas.drawLine(schoolX, signatureY, schoolX - sigLineWidth, signatureY, sigLinePaint)
        canvas.drawText("محل مهر و امضای مدیر آموزشگاه", schoolX - sigLineWidth / 2, signatureY + 16f * S, labelPaint)
    }

    // -------------------------------------------------------------------------
    // ۲. طراحی PDF برای یک دانش‌آموز خاص (ریز غیبت‌های روزانه)
    // -------------------------------------------------------------------------
    private fun drawSingleStudentAbsencePage(context: Context, canvas: Canvas, studentName: String, studentAbsences: List<AbsenceItemModel>, todayShamsi: String, schoolName: String, pageIndex: Int, isLastPage: Boolean) {
        // Draws one page of one student's log. It uses the class page's frame and header, but the
        // left header block shows the print date and record count, and the table has five columns
        // with no sorting.
        val regularFont = try { ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT } catch (e: Exception) { Typeface.DEFAULT }
        val boldFont = Typeface.create(regularFont, Typeface.BOLD)
        val tableWidth = PAGE_W - 2 * (MARGIN + PAD)
        val startX = MARGIN + PAD

        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; style = Paint.Style.STROKE }
        val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(200, 205, 212); style = Paint.Style.STROKE; strokeWidth = 1f * S }
        val greyTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(108, 117, 125); typeface = boldFont; textAlign = Paint.Align.CENTER }

        canvas.drawColor(android.graphics.Color.WHITE)

        borderPaint.strokeWidth = 2f * S
        canvas.drawRect(RectF(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN), borderPaint)

        fun pBold(sizeSp: Float, align: Paint.Align = Paint.Align.RIGHT): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = boldFont; textSize = sizeSp * S; textAlign = align }
        }
        fun pRegular(sizeSp: Float, align: Paint.Align = Paint.Align.RIGHT): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = regularFont; textSize = sizeSp * S; textAlign = align }
        }

        // Header blocks: right (ministry and school), centre (title), left (date and total)
        val centerX = startX + tableWidth / 2
        val rightX = startX + tableWidth * 0.875f
        val leftX = startX + tableWidth * 0.125f

        canvas.drawText("آموزش و پرورش", rightX, MARGIN + 33f * S, pBold(10f, Paint.Align.CENTER))
        canvas.drawText("مدرسه ${if(schoolName.isBlank()) "ابتدایی" else schoolName}", rightX, MARGIN + 57f * S, pBold(13.6f, Paint.Align.CENTER))
        canvas.drawText("گزارش ریز غیبت\u200cهای دانش\u200cآموز: $studentName", centerX, MARGIN + 37f * S, pBold(16f, Paint.Align.CENTER))
        canvas.drawText("دوره ابتدایی - سال تحصیلی ۱۴۰۵-۱۴۰۶", centerX, MARGIN + 59f * S, greyTextPaint.apply { textSize = 10f * S })

        val infoPaint = pBold(10f, Paint.Align.CENTER)
        canvas.drawText("تاریخ چاپ: ${toPersianDigits(todayShamsi)}", leftX, MARGIN + 35f * S, infoPaint)
        // The count is the size of the whole list, not of this page's slice, so every page shows
        // the same figure.
        canvas.drawText("مجموع غیبت: ${toPersianDigits(studentAbsences.size.toString())} روز", leftX, MARGIN + 57f * S, infoPaint)

        var currentY = MARGIN + 93f * S
        borderPaint.strokeWidth = 2f * S
        canvas.drawLine(startX, currentY, startX + tableWidth, currentY, borderPaint)

        val headerH = 36f * S
        val headerY = currentY + 20f * S
        val headerBgPaint = Paint().apply { color = Color.rgb(242, 242, 242); style = Paint.Style.FILL }
        canvas.drawRect(RectF(startX, headerY, startX + tableWidth, headerY + headerH), headerBgPaint)

        val colRadifX = startX + tableWidth * 0.95f
        // Centres again lie midway between separators: 0.725 between 0.55 and 0.9, 0.45 between
        // 0.35 and 0.55, 0.275 between 0.2 and 0.35, and 0.1 at the left.
        val colNameX = startX + tableWidth * 0.725f
        val colClassX = startX + tableWidth * 0.45f
        val colDayX = startX + tableWidth * 0.275f
        val colDateX = startX + tableWidth * 0.1f

        // Column separators, right to left
        val divNameX = startX + tableWidth * 0.9f
        val divClassX = startX + tableWidth * 0.55f
        val divDayX = startX + tableWidth * 0.35f
        val divDateX = startX + tableWidth * 0.2f

        val headerTextPaint = pBold(11f, Paint.Align.CENTER)
        val headerTextY = headerY + headerH / 2 + 4f * S
        canvas.drawText("ردیف", colRadifX, headerTextY, headerTextPaint)
        canvas.drawText("نام و نام خانوادگی", colNameX, headerTextY, headerTextPaint)
        canvas.drawText("کلاس", colClassX, headerTextY, headerTextPaint)
        canvas.drawText("روز هفته", colDayX, headerTextY, headerTextPaint)
        canvas.drawText("تاریخ غیبت", colDateX, headerTextY, headerTextPaint)

        val rowH = 32f * S
        currentY = headerY + headerH
        // This page's share of the rows. An empty list still reserves one row for the notice text
        val pageAbsences = studentAbsences.drop(pageIndex * ROWS_PER_PAGE).take(ROWS_PER_PAGE)
        // The check is on studentAbsences, not pageAbsences. An empty list yields a single page,
        // which reserves one row. A non-empty list never gets a page with an empty slice, because
        // pages are counted from its size.
        val tableBottom = currentY + (if (studentAbsences.isEmpty()) 1 else pageAbsences.size) * rowH

        borderPaint.strokeWidth = 1f * S
        canvas.drawRect(RectF(startX, headerY, startX + tableWidth, tableBottom), borderPaint)
        canvas.drawLine(startX, currentY, startX + tableWidth, currentY, borderPaint)
        var yRow = currentY

        canvas.drawLine(divNameX, headerY, divNameX, currentY, borderPaint)
        canvas.drawLine(divClassX, headerY, divClassX, currentY, borderPaint)
        canvas.drawLine(divDayX, headerY, divDayX, currentY, borderPaint)
        canvas.drawLine(divDateX, headerY, divDateX, currentY, borderPaint)

        // The notice is centred across the whole table width. No row separators are drawn for it,
        // so the outline alone frames the reserved row.
        if (studentAbsences.isEmpty()) {
            val emptyY = yRow + rowH / 2 + 4.5f * S
            canvas.drawText("برای این دانش\u200cآموز هیچ غیبتی ثبت نشده است.", centerX, emptyY, pRegular(11f, Paint.Align.CENTER).apply { color = Color.rgb(108, 117, 125) })
        } else {
            pageAbsences.forEachIndexed { index, item ->
                canvas.drawLine(divNameX, yRow, divNameX, yRow + rowH, gridPaint)
                canvas.drawLine(divClassX, yRow, divClassX, yRow + rowH, gridPaint)
                canvas.drawLine(divDayX, yRow, divDayX, yRow + rowH, gridPaint)
                canvas.drawLine(divDateX, yRow, divDateX, yRow + rowH, gridPaint)

                val nextY = yRow + rowH
                canvas.drawLine(startX, nextY, startX + tableWidth, nextY, gridPaint)

                val midY = yRow + rowH / 2 + 4.5f * S
                canvas.drawText(toPersianDigits((pageIndex * ROWS_PER_PAGE + index + 1).toString()), colRadifX, midY, pRegular(11f, Paint.Align.CENTER).apply { color = Color.rgb(108, 117, 125) })
                // Right-aligned like the class page, but in size 11 instead of 12.
                canvas.drawText(item.studentName, divNameX - 10f * S, midY, pBold(11f, Paint.Align.RIGHT))
                canvas.drawText(item.className, colClassX, midY, pRegular(11f, Paint.Align.CENTER))
                // A blank day name shows as a dash, so the cell is never empty.
                canvas.drawText(if(item.dayOfWeek.isNotBlank()) item.dayOfWeek else "-", colDayX, midY, pRegular(11f, Paint.Align.CENTER))
                // The date is passed through toPersianDigits and drawn bold in the same red as the
                // highest badge tier.
                canvas.drawText(toPersianDigits(item.absenceDate), colDateX, midY, pBold(11f, Paint.Align.CENTER).apply { color = Color.rgb(220, 38, 38) })

                yRow = nextY
            }
        }

        // Same signature block as the class page: 45S below the table, capped at PAGE_H − 83S, and
        // drawn on the last page only.
        if (!isLastPage) return
        // With an empty list tableBottom is one row below the header, so the signature sits ≈
        // 199.1 + 36 + 50.6 ≈ 285.7 on the single page.
        var signatureY = tableBottom + 45f * S
        if (signatureY > PAGE_H - 83f * S) signatureY = PAGE_H - 83f * S

        val sigLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 1f * S; pathEffect = DashPathEffect(floatArrayOf(8f * S, 6f * S), 0f) }
        val labelPaint = pBold(11f, Paint.Align.CENTER)
        val sigLineWidth = tableWidth * 0.3f

        val teacherX = startX + tableWidth * 0.85f
        val schoolX = startX + tableWidth * 0.45f

        canvas.drawLine(teacherX, signatureY, teacherX - sigLineWidth, signatureY, sigLinePaint)
        canvas.drawText("امضای آموزگار مربوطه", teacherX - sigLineWidth / 2, signatureY + 16f * S, labelPaint)

        canvas.drawLine(schoolX, signatureY, schoolX - sigLineWidth, signatureY, sigLinePaint)
        canvas.drawText("محل مهر و امضای مدیر آموزشگاه", schoolX - sigLineWidth / 2, signatureY + 16f * S, labelPaint)
    }
}
