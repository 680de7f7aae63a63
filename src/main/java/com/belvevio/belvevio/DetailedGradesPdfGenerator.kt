/*
 * Renders teacher grade records into a multi-page A4 PDF report and saves it to the app's external
 * files directory. generatePdf splits the records into fixed-size chunks and opens one PdfDocument
 * page per chunk. It hands each page to drawPage, which draws the header, a right-to-left table
 * and, on the final page only, two dashed signature lines. Coordinates are reference-width numbers
 * multiplied by S, and both paint helpers apply the same scale to text sizes, so layout edits must
 * keep the two in step.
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
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.utils.toPersianDigits
import java.io.File
import java.io.FileOutputStream

object DetailedGradesPdfGenerator {

    // ضریب مقیاس نسبت به عرض مرجع ۷۹۴ پیکسل
    private const val S = 1.1246852f

    // A4 با ۱.۵ برابر ابعاد 72 DPI
    private const val PAGE_W = 893
    private const val PAGE_H = 1263

    /**
     * Outer border inset, about 31.5 units after scaling. PAD insets the table and separator a
     * further 16.9 units from that border.
     */
    private const val MARGIN = 28f * S
    private const val PAD    = 15f * S

    fun generatePdf(
        context: Context,
        grades: List<TeacherGradeItem>,
        todayShamsi: String,
        schoolName: String,
        studentNameFilter: String,
        dateRangeText: String
    ): File {
        val pdf = PdfDocument()

        // ۲۵ ردیف در هر صفحه
        val rowsPerPage = ((PAGE_H - 258f * S) / (34f * S)).toInt().coerceAtLeast(1)
        // With no grades a single empty page is still produced, so the output always has at least
        // one page showing the header and an empty table.
        val pages = if (grades.isEmpty()) listOf(emptyList()) else grades.chunked(rowsPerPage)

        pages.forEachIndexed { idx, pageGrades ->
            val pInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, idx + 1).create()
            val page = pdf.startPage(pInfo)
            // startIndex continues row numbers across pages, so page 2 starts at 26. totalPages
            // and isLastPage come from the same chunk list.
            drawPage(
                context = context, canvas = page.canvas,
                grades = pageGrades, startIndex = idx * rowsPerPage,
                todayShamsi = todayShamsi, schoolName = schoolName,
                studentNameFilter = studentNameFilter, dateRangeText = dateRangeText,
                pageNumber = idx + 1, totalPages = pages.size,
                isLastPage = idx == pages.size - 1
            )
            // Each page must be finished before the next startPage call, since PdfDocument allows
            // only one open page.
            pdf.finishPage(page)
        }

        // Spaces in the student name become underscores in the file name. A file with the same
        // name is overwritten because FileOutputStream truncates by default.
        val file = File(context.getExternalFilesDir(null), "گزارش_ریز_نمرات_${studentNameFilter.replace(" ", "_")}.pdf")
        try {
            FileOutputStream(file).use { pdf.writeTo(it) }
        } finally {
            // close runs even if writing throws, releasing the document. The exception still
            // propagates to the caller.
            pdf.close()
        }
        return file
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // رسم هر صفحه
    // ─────────────────────────────────────────────────────────────────────────────
    private fun drawPage(
        context: Context,
        canvas: Canvas,
        grades: List<TeacherGradeItem>,
        startIndex: Int,
        todayShamsi: String,
        schoolName: String,
        studentNameFilter: String,
        dateRangeText: String,
        pageNumber: Int,
        totalPages: Int,
        isLastPage: Boolean
    ) {
        // The font is resolved on every page. A missing or failing resource falls back to the
        // default typeface instead of aborting the report.
        val shabnam = try { ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT } catch (e: Exception) { Typeface.DEFAULT }
        val sb = Typeface.create(shabnam, Typeface.BOLD)

        val borderP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; style = Paint.Style.STROKE }
        val gridP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(200, 205, 212); style = Paint.Style.STROKE; strokeWidth = 1f * S }
        canvas.drawColor(Color.WHITE)

        // مستطیل اصلی دور گرداگرد صفحه
        borderP.strokeWidth = 2.0f * S
        canvas.drawRect(RectF(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN), borderP)

        // کادر هدر افقی
        val y1 = MARGIN
        // y2 is the header's bottom edge, where the separator is drawn and from which the table
        // offset is measured.
        val y2 = MARGIN + 93f * S

        // عنوان اداره
        canvas.drawText("آموزش و پرورش", PAGE_W / 2f + 265.5f * S, y1 + 33f * S, boldPaint(sb, 10f, Paint.Align.CENTER))

        // مدرسه
        val finalSchoolName = if (schoolName.isBlank()) "ابتدایی" else schoolName
        canvas.drawText("مدرسه $finalSchoolName", PAGE_W / 2f + 265.5f * S, y1 + 57f * S, boldPaint(sb, 13.6f, Paint.Align.CENTER))

        // عنوان اصلی گزارش
        canvas.drawText("گزارش ریز نمرات دانش\u200cآموز: $studentNameFilter", PAGE_W / 2f, y1 + 37f * S, boldPaint(sb, 15.5f, Paint.Align.CENTER))

        // بازه ارزیابی (وسط صفحه) با فونت بولد
        val rangePoint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(108, 117, 125)
            textSize = 10f * S
            textAlign = Paint.Align.CENTER
            typeface = sb
        }
        // Without a date range, a fixed academic-year line is printed in its place.
        val textRangeText = if (dateRangeText.isNotBlank()) "بازه ارزیابی: $dateRangeText" else "دوره ابتدایی - سال تحصیلی ۱۴۰۵-۱۴۰۶"
        canvas.drawText(textRangeText, PAGE_W / 2f, y1 + 59f * S, rangePoint)

        // چپ: تاریخ چاپ و شماره صفحه
        val infoPaint = boldPaint(sb, 10f, Paint.Align.CENTER)
        canvas.drawText("تاریخ چاپ: ${toPersianDigits(todayShamsi)}", MARGIN + 103.5f * S, y1 + 35f * S, infoPaint)
        canvas.drawText("صفحه ${toPersianDigits(pageNumber.toString())} از ${toPersianDigits(totalPages.toString())}", MARGIN + 103.5f * S, y1 + 59f * S, infoPaint)

        // جداکننده
        borderP.strokeWidth = 2.0f * S
        canvas.drawLine(MARGIN + PAD, y2, PAGE_W - MARGIN - PAD, y2, borderP)

        // ── عرض‌های ستون‌ها ──────────────────────────
        val contentW = PAGE_W - 2 * (MARGIN + PAD)
        val wCnt  = contentW * 0.06f
        val wDate = contentW * 0.12f
        val wSubj = contentW * 0.16f
        val wTopic= contentW * 0.2f
        val wGlvl = contentW * 0.15f
        val wDesc = contentW - wCnt - wDate - wSubj - wTopic - wGlvl  // هرچه باقی ماند

        // Centres run from the right edge leftwards, so the row-number column is rightmost,
        // matching right-to-left reading. Each centre steps back half its own width plus half the
        // previous column's width.
        val cxCnt  = PAGE_W - MARGIN - PAD - wCnt  / 2f
        val cxDate = cxCnt  - wCnt  / 2f - wDate / 2f
        val cxSubj = cxDate - wDate / 2f - wSubj / 2f
        val cxTopic= cxSubj - wSubj / 2f - wTopic / 2f
        val cxGlvl = cxTopic- wTopic / 2f - wGlvl / 2f
        val cxDesc = cxGlvl - wGlvl / 2f - wDesc / 2f

        // هدر جدول - زمینه خاکستری
        val hY1 = y2 + 16f * S
        val hY2 = hY1 + 36f * S
        val bgP = Paint().apply { color = Color.rgb(242, 242, 242); style = Paint.Style.FILL }
        canvas.drawRect(RectF(MARGIN + PAD, hY1, PAGE_W - MARGIN - PAD, hY2), bgP)

        val hp = boldPaint(sb, 11f, Paint.Align.CENTER)
        val hMidY = hY1 + (hY2 - hY1) / 2f

        fun hCtr(cx: Float, hdr: String) {
            canvas.drawText(hdr, cx, hMidY + 4f * S, hp)
        }
        hCtr(cxCnt,  "ردیف")
        hCtr(cxDate, "تاریخ")
        hCtr(cxSubj, "نام درس")
        hCtr(cxTopic,"سرفصل")
        hCtr(cxGlvl, "سطح عملکرد")
        hCtr(cxDesc, "شرح و توضیحات نمره")

        // رسم جدول کامل
        val tableBot = hY2 + grades.size * 34f * S
        borderP.strokeWidth = 1.0f * S
        canvas.drawRect(RectF(MARGIN + PAD, hY1, PAGE_W - MARGIN - PAD, tableBot), borderP)
        canvas.drawLine(MARGIN + PAD, hY2, PAGE_W - MARGIN - PAD, hY2, borderP)
        // Header dividers use the black border paint. The per-row dividers below repeat the same x
        // positions with the lighter grid paint.
        listOf(
            PAGE_W - MARGIN - PAD - wCnt,
            PAGE_W - MARGIN - PAD - wCnt - wDate,
            PAGE_W - MARGIN - PAD - wCnt - wDate - wSubj,
            PAGE_W - MARGIN - PAD - wCnt - wDate - wSubj - wTopic,
            PAGE_W - MARGIN - PAD - wCnt - wDate - wSubj - wTopic - wGlvl
        ).forEach { vx -> canvas.drawLine(vx, hY1, vx, hY2, borderP) }

        // ردیف‌ها
        var currentY = hY2
        grades.forEachIndexed { idx, g ->
            val rowH = 34f * S
            val rowMidY = currentY + rowH / 2f

            listOf(PAGE_W - MARGIN - PAD - wCnt,
                PAGE_W - MARGIN - PAD - wCnt - wDate,
                PAGE_W - MARGIN - PAD - wCnt - wDate - wSubj,
                PAGE_W - MARGIN - PAD - wCnt - wDate - wSubj - wTopic,
                PAGE_W - MARGIN - PAD - wCnt - wDate - wSubj - wTopic - wGlvl
            ).forEach { vx -> canvas.drawLine(vx, currentY, vx, currentY + rowH, gridP) }
            // Only each row's bottom line is drawn here. Its top comes from the previous row or
            // the header's bottom line.
            canvas.drawLine(MARGIN + PAD, currentY + rowH, PAGE_W - MARGIN - PAD, currentY + rowH, gridP)

            // شماره ردیف (خاکستری)
            val rowPrint = normalPaint(shabnam, 11f, Paint.Align.CENTER)
            rowPrint.color = Color.rgb(108, 117, 125)
            canvas.drawText(toPersianDigits((startIndex + idx + 1).toString()), cxCnt, rowMidY + 4.5f * S, rowPrint)

            // تاریخ
            val datePrint = normalPaint(shabnam, 10f, Paint.Align.CENTER)
            canvas.drawText(toPersianDigits(g.gradeDate), cxDate, rowMidY + 4.5f * S, datePrint)

            // نام درس (بولد و مشکی)
            val subjPrint = boldPaint(sb, 10.5f, Paint.Align.CENTER)
            canvas.drawText(g.subjectName, cxSubj, rowMidY + 4.5f * S, subjPrint)

            // سرفصل - نمایش "بدون سرفصل" در صورت خالی بودن
            val tPrint = normalPaint(shabnam, 10f, Paint.Align.CENTER)
            // Blank topics and topics already containing the placeholder both collapse to exactly
            // the placeholder, so the equality test on the next line reliably picks the muted
            // colour.
            val cleanTopic = g.topicName.takeIf { it.isNotBlank() && !it.contains("بدون سرفصل") } ?: "بدون سرفصل"
            tPrint.color = if (cleanTopic == "بدون سرفصل") Color.rgb(148, 163, 184) else Color.rgb(30, 41, 59)
            canvas.drawText(cleanTopic, cxTopic, rowMidY + 4.5f * S, tPrint)

            // بج متمایز برای سطح عملکرد (گرد و رنگی)
            val gradeColor = when {
                g.gradeLevel.contains("خیلی خوب") -> Color.rgb(16, 185, 129) // Emerald
                g.gradeLevel.contains("خوب") -> Color.rgb(59, 130, 246) // Blue
                g.gradeLevel.contains("قابل قبول") -> Color.rgb(249, 115, 22) // Orange
                else -> Color.rgb(239, 68, 68) // Red
            }
            
            // ابعاد و موقعیت بج در مرکز سلول
            val badgeWidth = wGlvl - 14f * S
            val badgeHeight = 22f * S
            val bx = cxGlvl - badgeWidth / 2f
            val by = currentY + (rowH - badgeHeight) / 2f
            
            val badgeBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = gradeColor
                // alpha is set after color because assigning color also replaces the alpha
                // channel. Swapping the two lines would give an opaque fill.
                alpha = 25 // بسیار ملایم
                style = Paint.Style.FILL
            }
            val badgeBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = gradeColor
                alpha = 80
                style = Paint.Style.STROKE
                strokeWidth = 1.0f * S
            }
            
            // رسم بج گرد
            canvas.drawRoundRect(RectF(bx, by, bx + badgeWidth, by + badgeHeight), 11f * S, 11f * S, badgeBgPaint)
            canvas.drawRoundRect(RectF(bx, by, bx + badgeWidth, by + badgeHeight), 11f * S, 11f * S, badgeBorderPaint)
            
            val gLvl = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = gradeColor
                typeface = sb
                textSize = 10.0f * S
                textAlign = Paint.Align.CENTER
            }
            // متن در مرکز عمودی بج
            val badgeTextHeight = gLvl.descent() - gLvl.ascent()
            // ascent is negative, so subtracting it moves the baseline down until the text's
            // ascent-to-descent box sits centred inside the badge.
            val bcy = by + (badgeHeight - badgeTextHeight) / 2f - gLvl.ascent()
            canvas.drawText(g.gradeLevel, cxGlvl, bcy, gLvl)

            // شرح و توضیحات نمره
            val descPrint = normalPaint(shabnam, 9.5f, Paint.Align.RIGHT)
            descPrint.color = Color.rgb(51, 65, 85)
            val cleanDesc = g.description.takeIf { it.isNotBlank() } ?: "ثبت ارزشیابی کلاسی"
            // Unlike the centred cells, this text is right-aligned at the column's right edge less
            // 6 units of padding.
            canvas.drawText(cleanDesc, cxDesc + wDesc / 2f - 6f * S, rowMidY + 4.5f * S, descPrint)

            currentY += rowH
        }

        // ── امضاها - فقط در صفحه آخر ─────────────────────────────────
        if (isLastPage) {
            // Signatures sit 45 units under the table, clamped to 1263 - 93.4 = 1169.6. On a full
            // 25-row page tableBot is near 1150.6, so the raw 1201.2 is pulled up to the clamp.
            val rawSigY = tableBot + 45f * S
            val sigY = rawSigY.coerceAtMost(PAGE_H - 83f * S)
            val sigP = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                strokeWidth = 1.0f * S
                pathEffect = DashPathEffect(floatArrayOf(8f * S, 6f * S), 0f)
            }

            val introLineW = contentW * 0.3f
            val sigPrint = boldPaint(sb, 11f, Paint.Align.CENTER)

            // آموزگار (سمت راست)
            val rSigMarginRight = PAGE_W - MARGIN - PAD - contentW * 0.15f
            val rSigMarginLeft  = rSigMarginRight - introLineW
            canvas.drawLine(rSigMarginRight, sigY, rSigMarginLeft, sigY, sigP)
            canvas.drawText("امضای آموزگار مربوطه", (rSigMarginLeft + rSigMarginRight) / 2f, sigY + 16f * S, sigPrint)

            // مدیر (سمت چپ)
            val lSigMarginRight = rSigMarginLeft - contentW * 0.1f
            val lSigMarginLeft  = lSigMarginRight - introLineW
            canvas.drawLine(lSigMarginRight, sigY, lSigMarginLeft, sigY, sigP)
            canvas.drawText("محل مهر و امضای مدیر آموزشگاه", (lSigMarginLeft + lSigMarginRight) / 2f, sigY + 16f * S, sigPrint)
        }
    }

    // ── Paint کمکی ───────────────────────────────────────────────────────────────
    private fun boldPaint(tf: Typeface, size: Float, align: Paint.Align = Paint.Align.RIGHT) =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color         = Color.BLACK
            typeface      = tf
            textSize      = size * S
            textAlign     = align
        }

    /**
     * Same body as boldPaint; the weight shown depends only on the typeface passed in.
     */
    private fun normalPaint(tf: Typeface, size: Float, align: Paint.Align = Paint.Align.RIGHT) =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color         = Color.BLACK
            typeface      = tf
            textSize      = size * S
            textAlign     = align
        }
}
