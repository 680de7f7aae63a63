/*
 * Draws report cards, one A4-proportioned page per student, onto Android PdfDocument pages and
 * saves each document as a file in the app's external files directory. generateSinglePdf and
 * generateClassPdf each create a document and, for each page, call startPage, then drawReportPage,
 * then finishPage; only after that do they write and close the document. drawReportPage lays out a
 * fixed header, a student info strip, a subject table that grows by one row per subject, and
 * signature lines placed below the table. Coordinates are written for a 794-wide design and
 * multiplied by S. Most paints are built fresh by small helpers, but paintBlack is shared and its
 * stroke width changes between steps.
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

import com.belvevio.belvevio.models.ReportStudentModel
import com.belvevio.belvevio.utils.toPersianDigits

import java.io.File
import java.io.FileOutputStream

// Checked in order, so the longer label is matched before its substring.
private fun statusColorFor(status: String): Int {
    // Matching is by substring, so any status text that contains one of the labels gets that
    // label's colour. Text that contains none of them falls through to grey.
    return when {
        status.contains("خیلی خوب") -> Color.rgb(16, 185, 129)
        status.contains("خوب") -> Color.rgb(59, 130, 246)
        status.contains("قابل قبول") -> Color.rgb(249, 115, 22)
        status.contains("نیاز") -> Color.rgb(239, 68, 68)
        else -> Color.rgb(148, 163, 184)
    }
}

/**
 * Holds no mutable state. Every call builds its own document, paints and file, so calls share only
 * the constants below.
 */
object ReportPdfGenerator {

    // ابعاد صفحه (نسبت A4)
    private const val PAGE_W = 893
    /**
     * 1263 / 893 ≈ 1.414, the A4 aspect ratio.
     */
    private const val PAGE_H = 1263
    private const val MARGIN = 31.491184f
    private const val PAD = 16.870277f
    /**
     * Layout values are written for a 794-wide page and scaled by S, since 794 × S ≈ 893. MARGIN
     * is 28 × S and PAD is 15 × S.
     */
    private const val S = 1.1246852f              // ضریب مقیاس

    // ─── تولید یک PDF برای یک دانش‌آموز ─────────────────────────
    fun generateSinglePdf(
        context: Context,
        student: ReportStudentModel,
        todayShamsi: String,
        monthName: String
    ): File {
        val doc = PdfDocument()
        // The page number is fixed at 1 because this document only ever holds one page.
        val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, 1).create()
        val page = doc.startPage(pageInfo)
        // The canvas can only be drawn on while the page is open, so drawing has to happen between
        // startPage and finishPage.
        drawReportPage(context, page.canvas, student, todayShamsi, monthName)
        doc.finishPage(page)

        // The file name comes from the student name, so a second report for the same name
        // truncates and replaces the earlier file.
        val file = File(context.getExternalFilesDir(null), "کارنامه_${student.studentName}.pdf")
        // Every page is finished before writeTo, and close comes after writing, whether or not the
        // writing succeeds.
        try {
            FileOutputStream(file).use { doc.writeTo(it) }
        } finally {
            doc.close()
        }
        // If writing throws, the exception propagates after close and no File is returned.
        return file
    }

    // ─── تولید PDF برای کل کلاس ─────────────────────────────────
    fun generateClassPdf(
        context: Context,
        students: List<ReportStudentModel>,
        todayShamsi: String,
        monthName: String
    ): File {
        // One document collects every student's page, so the whole class comes out as a single
        // file.
        val doc = PdfDocument()
        // Page numbers are 1-based. An empty list starts no pages.
        students.forEachIndexed { idx, student ->
            val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, idx + 1).create()
            val page = doc.startPage(pageInfo)
            drawReportPage(context, page.canvas, student, todayShamsi, monthName)
            doc.finishPage(page)
        }
        // The name is fixed, so each class export truncates and replaces the previous one.
        val file = File(context.getExternalFilesDir(null), "کارنامه_کل_کلاس.pdf")
        try {
            FileOutputStream(file).use { doc.writeTo(it) }
        } finally {
            doc.close()
        }
        return file
    }

    // ─── رسم یک صفحه کارنامه ─────────────────────────────────────────────
    private fun drawReportPage(
        context: Context,
        canvas: Canvas,
        student: ReportStudentModel,
        todayShamsi: String,
        monthName: String) {

        // Falls back to the default typeface whether the font resource returns null or throws.
        val shabnam: Typeface = try {
            // getFont may return null when the font is unavailable, and the elvis operator covers
            // that case.
            ResourcesCompat.getFont(context, R.font.shabnam)
                ?: Typeface.DEFAULT
        } catch (e: Exception) { Typeface.DEFAULT }

        // A bold style is derived from the loaded font. If loading failed, this is the default
        // typeface in bold.
        val shabnamBold = Typeface.create(shabnam, Typeface.BOLD)

        // Paint عمومی
        val paintBlack = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Style is STROKE so rectangles drawn with this paint come out as outlines. Its width
            // is set just before each use.
            color = Color.BLACK; style = Paint.Style.STROKE
        }
        val paintGrey = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(200, 205, 212); style = Paint.Style.STROKE
            strokeWidth = 1f * S
        }

        // Declared without a value. It is first set to headerBottom for the subject rows and later
        // to the signature row.
        var y: Float

        // ── پس‌زمینه سفید
        canvas.drawColor(Color.WHITE)

        // ── حاشیه صفحه
        paintBlack.strokeWidth = 2f * S
        // The frame is inset by MARGIN on every side. Its right edge, for example, is at 893 −
        // 31.49 ≈ 861.5.
        canvas.drawRect(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN, paintBlack)

        // محدوده محتوا داخل حاشیه
        val contentLeft = MARGIN + PAD
        val contentRight = PAGE_W - MARGIN - PAD
        // contentLeft ≈ 31.49 + 16.87 = 48.36 and contentRight ≈ 844.64, so contentWidth ≈ 796.28.
        // All table and header positions below come from these values.
        val contentWidth = contentRight - contentLeft

        // ── هدر
        val headerRightX = contentRight - contentWidth / 8f
        // Both header text columns are centred one eighth of the content width in from each edge:
        // headerRightX ≈ 844.64 − 99.54 ≈ 745.1 and headerLeftX ≈ 147.9.
        val headerLeftX = contentLeft + contentWidth / 8f

        // راست: آموزش و پرورش و مدرسه
        canvas.drawText("آموزش و پرورش", headerRightX, 61f * S,
            boldPaint(shabnamBold, 10f, Paint.Align.CENTER))

        // The school name uses the same x as the line above, so both are centred on one column.
        canvas.drawText("مدرسه ${student.schoolName}", headerRightX, 85f * S,
            boldPaint(shabnamBold, 13.6f, Paint.Align.CENTER))

        // وسط: عنوان
        canvas.drawText("کارنامه ارزیابی پیشرفت تحصیلی", PAGE_W / 2f, 65f * S,
            boldPaint(shabnamBold, 16f, Paint.Align.CENTER))

        val paintSubtitle = normalPaint(shabnam, 10f, Paint.Align.CENTER)
        paintSubtitle.color = Color.rgb(108, 117, 125)
        // The paint is built with the regular face and then switched to bold, so only its grey
        // colour sets it apart from the other bold header text.
        paintSubtitle.typeface = shabnamBold
        canvas.drawText("دوره ابتدایی - سال تحصیلی ۱۴۰۵-۱۴۰۶",
            PAGE_W / 2f, 87f * S, paintSubtitle)

        // چپ: تاریخ و نوبت
        val paintDate = boldPaint(shabnamBold, 10f, Paint.Align.CENTER)
        // The date string is converted to Persian digits before drawing, just as the national ID
        // and counts are later.
        canvas.drawText("تاریخ چاپ: ${todayShamsi.toPersianDigits()}", headerLeftX, 61f * S, paintDate)

        // monthName is joined to "ماه" with no space between them.
        canvas.drawText("نوبت ارزشیابی: ${monthName}ماه", headerLeftX, 85f * S, paintDate)

        // The width is set again here because paintBlack is reused and later steps change it.
        paintBlack.strokeWidth = 2f * S
        // The header rule is at 121 × S ≈ 136.1, between the header text and the info strip.
        canvas.drawLine(contentLeft, 121f * S, contentRight, 121f * S, paintBlack)

        // ── اطلاعات دانش‌آموز
        val infoBg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(248, 249, 250); style = Paint.Style.FILL
        }
        val infoBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(221, 221, 221); style = Paint.Style.STROKE
            strokeWidth = 1f * S
        }
        // The strip runs from 141 × S ≈ 158.6 to 193 × S ≈ 217.1 and spans the full content width.
        val infoRect = RectF(contentLeft, 141f * S, contentRight, 193f * S)
        canvas.drawRoundRect(infoRect, 8f * S, 8f * S, infoBg)
        // The fill is drawn first so that the border is drawn on top of it.
        canvas.drawRoundRect(infoRect, 8f * S, 8f * S, infoBorder)

        val paintInfoBold = boldPaint(shabnamBold, 11f)
        val paintInfoNormal = normalPaint(shabnam, 11f)
        // All three info texts share this baseline, ≈ 192.9, inside the strip.
        val infoY = 171.5f * S

        // راست: نام
        paintInfoBold.textAlign = Paint.Align.RIGHT
        // One paint is reused for all three fields and its alignment is changed before each call.
        // Each drawText uses the alignment that is current when it is called.
        canvas.drawText("👤 نام و نام خانوادگی: ${student.studentName}",
            contentRight - 12f * S, infoY, paintInfoBold)

        // وسط: کد ملی
        paintInfoBold.textAlign = Paint.Align.CENTER
        canvas.drawText("💳 کد ملی: ${student.nationalId.toPersianDigits()}",
            PAGE_W / 2f, infoY, paintInfoBold)

        // چپ: کلاس
        paintInfoBold.textAlign = Paint.Align.LEFT
        canvas.drawText("🏢 کلاس: ${student.className} (پایه ${student.grade})",
            contentLeft + 12f * S, infoY, paintInfoBold)

        // ── جدول نمرات
        val tableLeft  = contentLeft
        val tableRight = contentRight
        val tableWidth = tableRight - tableLeft

        // ستون‌های جدول (از راست به چپ، به نسبت عرض جدول)
        val col4right = tableRight
        // Column widths as shares of the table, from right to left: row number 5%, subject 25%,
        // evaluation counts 40%, final status 15%. The leftover 15%, from col1left to tableLeft,
        // holds effort cards. With a width of ≈ 796.3 these are ≈ 39.8, 199.1, 318.5, 119.4 and
        // 119.4.
        val col4left  = tableRight - tableWidth * 0.05f
        val col3right = col4left
        val col3left  = tableRight - tableWidth * 0.30f
        val col2right = col3left
        val col2left  = tableRight - tableWidth * 0.70f
        val col1right = col2left
        val col1left  = tableRight - tableWidth * 0.85f

        // rowH ≈ 38.24 page units.
        val rowH = 34f * S
        // Each count sub-column is 10% of the table width. For example, with a width of about
        // 796.3, subW ≈ 79.6.
        val subW = (col2right - col2left) / 4f

        // tableTop ≈ 241.8, subRowTop ≈ 271.1 and headerBottom ≈ 304.8.
        val tableTop = 215f * S
        val headerH = 56f * S
        val subRowTop = tableTop + 26f * S
        // The header has two bands: a 26 × S title row and a 30 × S sub-header row below it.
        val headerBottom = tableTop + headerH

        // هدر جدول
        val headerBg = Paint().apply {
            color = Color.rgb(242, 242, 242); style = Paint.Style.FILL
        }
        val headerRect = RectF(tableLeft, tableTop, tableRight, headerBottom)
        // The grey header is filled before the coloured bands so the bands paint over its lower
        // part.
        canvas.drawRect(headerRect, headerBg)

        // Bands run right to left in 10% steps. drawSubtleBand uses startX as the right edge and
        // endX as the left edge, so startX must be the larger value.
        drawSubtleBand(canvas, tableTop, 26f * S, headerH, col2right, col2right - subW, Color.rgb(209, 231, 221))
        drawSubtleBand(canvas, tableTop, 26f * S, headerH, col2right - subW, col2right - subW * 2, Color.rgb(255, 243, 205))
        drawSubtleBand(canvas, tableTop, 26f * S, headerH, col2right - subW * 2, col2right - subW * 3, Color.rgb(226, 227, 229))
        drawSubtleBand(canvas, tableTop, 26f * S, headerH, col2right - subW * 3, col2left, Color.rgb(248, 215, 218))

        val paintHeader = boldPaint(shabnamBold, 10f, Paint.Align.CENTER)
        val headerTextY = tableTop + 16.5f * S
        canvas.drawText("ردیف",           (col4right + col4left)/2f,  headerTextY, paintHeader)
        canvas.drawText("عناوین دروس",    (col3right + col3left)/2f,  headerTextY, paintHeader)
        canvas.drawText("تعداد سطوح عملکردی ارزیابی شده", (col2right + col2left)/2f, headerTextY, paintHeader)
        canvas.drawText("وضعیت نهایی",    (col1right + col1left)/2f,  headerTextY, paintHeader)
        // The effort column has no named bounds of its own, so it is centred between col1left and
        // tableLeft.
        canvas.drawText("کل کارت\u200cهای تلاش",(col1left + tableLeft)/2f, headerTextY, paintHeader)

        // زیر هدر
        val subHeaders = listOf(
            "خیلی خوب" to Color.rgb(15, 81, 50),
            "خوب"      to Color.rgb(102, 77, 3),
            "قابل قبول" to Color.rgb(65, 70, 75),
            "نیاز به تلاش" to Color.rgb(132, 32, 41)
        )
        // The baseline ≈ 291.9 sits in the lower, 30 × S sub-header band.
        val subHeaderY = tableTop + 44.5f * S
        for ((i, sub) in subHeaders.withIndex()) {
            // i counts sub-columns from the right, so i = 0 ("خیلی خوب") sits in the rightmost
            // tenth of the evaluation column.
            canvas.drawText(sub.first, col2right - subW*i - subW/2f, subHeaderY,
                applyColor(boldPaint(shabnamBold, 10f, Paint.Align.CENTER), sub.second))
        }

        // paintBlack is shared across the page. From here on, table borders use 1 × S instead of
        // the 2 × S used for the page frame and header rule.
        paintBlack.strokeWidth = 1f * S
        // The table grows by rowH for each subject. With no subjects it ends at headerBottom and
        // only the header is framed.
        val tableBottom = headerBottom + student.subjects.size * rowH

        // کادر دور جدول
        canvas.drawRect(RectF(tableLeft, tableTop, tableRight, tableBottom), paintBlack)
        // These two lines separate the title band from the sub-header band and the header from the
        // body.
        canvas.drawLine(tableLeft, subRowTop, tableRight, subRowTop, paintBlack)
        canvas.drawLine(tableLeft, headerBottom, tableRight, headerBottom, paintBlack)
        // خطوط عمودی
        for (cx in listOf(col4left, col3left, col2left, col1left)) {
            // Header verticals stop at headerBottom. Row verticals are drawn per row, where the
            // evaluation and left edges use the grey paint.
            canvas.drawLine(cx, tableTop, cx, headerBottom, paintBlack)
        }
        // The grey dividers between count sub-columns span only the sub-header band. Each body row
        // draws its own dividers.
        canvas.drawLine(col2right - subW, subRowTop, col2right - subW, headerBottom, paintGrey)
        canvas.drawLine(col2right - subW*2, subRowTop, col2right - subW*2, headerBottom, paintGrey)
        canvas.drawLine(col2right - subW*3, subRowTop, col2right - subW*3, headerBottom, paintGrey)

        // ردیف‌های دروس
        val statusColorMap = mapOf(
            "exc" to Color.rgb(21, 87, 36),
            "good" to Color.rgb(133, 100, 4),
            "acc" to Color.rgb(65, 70, 75),
            "need" to Color.rgb(114, 28, 36)
        )

        // Each row spans y to y + rowH, and y advances at the end of each iteration.
        y = headerBottom
        student.subjects.forEachIndexed { index, subject ->
            // خطوط عمودی جدول
            for (cx in listOf(col4left, col3left, col1left)) {
                // The row-number, subject and final-status edges are black; the other dividers are
                // grey.
                canvas.drawLine(cx, y, cx, y + rowH, paintBlack)
            }

            // زیرستون‌های ارزیابی و لبه چپ
            for (cx in listOf(col2right - subW, col2right - subW*2, col2right - subW*3, col2left, tableLeft)) {
                canvas.drawLine(cx, y, cx, y + rowH, paintGrey)
            }

            // خط افقی
            canvas.drawLine(tableLeft, y + rowH, tableRight, y + rowH, paintGrey)

            // The 4.5 × S baseline shift roughly centres 11–12 size text in a 34 × S row.
            val centeredY = y + rowH/2f + 4.5f*S
            // A fresh paint is built on every row, so changes made to it here do not carry over.
            val paintCell = normalPaint(shabnam, 11f, Paint.Align.CENTER)
            paintCell.color = Color.rgb(108, 117, 125)

            // ردیف
            canvas.drawText(
                (index + 1).toString().toPersianDigits(),
                (col4right + col4left)/2f, centeredY, paintCell
            )
            // نام درس
            val paintSubjectBold = boldPaint(shabnamBold, 12f)
            // Subject names are right-aligned (the boldPaint default) and start 8 × S inside the
            // subject column's right edge.
            canvas.drawText(subject.subjectName,
                col4left - 8f*S, centeredY, paintSubjectBold)

            // زیرستون‌ها
            val subCounts = listOf(subject.countExc, subject.countGood, subject.countAcc, subject.countNeed)
            for (i in 0..3) {
                // For i = 0, cx = col2right − subW/2 ≈ 844.64 − 39.8 ≈ 804.8. Each higher i moves
                // left by subW ≈ 79.6.
                val cx = col2right - subW*i - subW/2f
                // The colour is picked by position in the map's values, which works only because
                // mapOf keeps insertion order (exc, good, acc, need), matching the order of
                // subCounts.
                drawCount(canvas, centeredY, shabnamBold, shabnam, subCounts[i], cx, statusColorMap.values.toList()[i])
            }

            // وضعیت نهایی
            if (subject.finalStatus != "-") {
                // The badge tint comes from the status text itself, not from the counts.
                val statusColor = statusColorFor(subject.finalStatus)
                // Badge
                val badgeP = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    // alpha must be set after color, because assigning color also overwrites the
                    // alpha with the colour's own value.
                    color = statusColor; alpha = 45; style = Paint.Style.FILL
                }
                // The badge is inset 5 × S from the column sides and runs from 4 × S to 30 × S,
                // leaving 4 × S above and below inside the 34 × S row.
                val badgeRect = RectF(col1left + 5f*S, y + 4f*S,
                    col1right - 5f*S, y + 30f*S)
                canvas.drawRoundRect(badgeRect, 6f*S, 6f*S, badgeP)
                val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.BLACK; typeface = shabnamBold
                    textSize = 11f*S; textAlign = Paint.Align.CENTER
                }
                // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
                // below the badge centre and centres the glyph height in the badge.
                val textY2 = badgeRect.centerY() - (p.descent()+p.ascent())/2f
                // The text is drawn in black over the translucent tint, so it stays readable
                // whatever the status colour is.
                canvas.drawText(subject.finalStatus, (col1right+col1left)/2f, textY2, p)
            } else {
                val p = normalPaint(shabnam, 11f, Paint.Align.CENTER)
                p.color = Color.rgb(108, 117, 125)
                // A status of exactly "-" is shown as a grey dash, like an empty count.
                canvas.drawText("-", (col1right+col1left)/2f, centeredY, p)
            }

            // کل کارت‌های تلاش
            if (subject.totalEffort > 0) {
                // The effort badge uses the same pale yellow as the second header band, with a
                // slightly darker border.
                val badgeP2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.rgb(255, 243, 205); style = Paint.Style.FILL
                }
                val badgeBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.rgb(255, 238, 186); style = Paint.Style.STROKE
                    strokeWidth = 1f*S
                }
                // The badge is 22 × S tall with an 11 × S corner radius, which rounds the ends
                // fully.
                val br2 = RectF(tableLeft+6f*S, y+6f*S, col1left-6f*S, y+6f*S+22f*S)
                // The fill is drawn first and the stroke after it, so the border stays visible.
                canvas.drawRoundRect(br2, 11f*S, 11f*S, badgeP2)
                canvas.drawRoundRect(br2, 11f*S, 11f*S, badgeBorder)
                val p2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.rgb(133, 100, 4); typeface = shabnamBold
                    textSize = 10f*S; textAlign = Paint.Align.CENTER
                }
                // This uses the same ascent/descent centring as the status badge, so the text is
                // centred vertically in the 22 × S badge.
                val ty2 = br2.centerY() - (p2.descent()+p2.ascent())/2f
                canvas.drawText("⭐ ${subject.totalEffort.toString().toPersianDigits()} کارت",
                    (col1left + tableLeft)/2f, ty2, p2)
            } else {
                val pd = normalPaint(shabnam, 11f, Paint.Align.CENTER)
                pd.color = Color.rgb(108, 117, 125)
                // A total of zero or below shows a dash at the row's normal baseline instead of a
                // badge.
                canvas.drawText("-", (col1left + tableLeft)/2f, centeredY, pd)
            }

            // After the last row, y equals tableBottom. For example, 8 subjects give 304.8 + 8 ×
            // 38.24 ≈ 610.7.
            y += rowH
        }

        // خط پایین جدول
        canvas.drawLine(tableLeft, tableBottom, tableRight, tableBottom, paintBlack)

        // Signature lines sit 45 × S below the table, so their position follows the number of
        // subjects.
        y = tableBottom + 45f * S

        // ── امضاها
        val dashP = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The dash pattern is 8 × S on and 6 × S off (≈ 9.0 and 6.7). drawLine uses
            // strokeWidth regardless of the paint style.
            color = Color.BLACK; strokeWidth = 1f*S
            pathEffect = DashPathEffect(floatArrayOf(8f*S, 6f*S), 0f)
        }

        // Each signature line is a quarter of the table wide. Lines are centred at the right
        // quarter, the page centre and the left quarter, in right-to-left reading order.
        val sigWidth = tableWidth / 4f
        // The labels are listed from right to left and are matched to sigPositions by index.
        val sigLabels = listOf(
            "امضای آموزگار مربوطه",
            "محل مهر و امضای مدیر آموزشگاه",
            "تایید و امضای ولی دانش\u200cآموز"
        )
        // The centres are ≈ 645.6, 446.5 (page centre) and 247.4.
        val sigPositions = listOf(
            tableRight - tableWidth / 4f,
            PAGE_W/2f,
            tableLeft + tableWidth / 4f
        )

        val paintSig = boldPaint(shabnamBold, 11f, Paint.Align.CENTER)
        for ((i, label) in sigLabels.withIndex()) {
            val sx = sigPositions[i]
            // The line runs from the right end to the left end, half of sigWidth (≈ 99.5) on each
            // side of sx.
            canvas.drawLine(sx + sigWidth/2f, y, sx - sigWidth/2f, y, dashP)
            // The label is centred on the line and its baseline sits 16 × S below it.
            canvas.drawText(label, sx, y + 16f*S, paintSig)
        }
    }

    // ─── helpers ──────────────────────────────────────────────────────────
    private fun boldPaint(tf: Typeface, size: Float, align: Paint.Align = Paint.Align.RIGHT) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // size is in design units and is scaled by S. For example, 10 gives ≈ 11.25. The default
        // right alignment suits right-to-left text.
        color = Color.BLACK
        typeface = tf
        textSize = size * S
        textAlign = align
    }

    /**
     * The body is the same as boldPaint. Weight comes only from the typeface the caller passes.
     */
    private fun normalPaint(tf: Typeface, size: Float, align: Paint.Align = Paint.Align.RIGHT) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        typeface = tf
        textSize = size * S
        textAlign = align
    }

    /**
     * startX and endX set the horizontal extent. Vertically the band fills from tableTop +
     * subRowOffset to tableTop + headerHeight, which with 26 × S and 56 × S is exactly the
     * sub-header band.
     */
    private fun drawSubtleBand(
        canvas: Canvas,
        tableTop: Float,
        subRowOffset: Float,
        headerHeight: Float,
        startX: Float,
        endX: Float,
        color: Int
    ) {
        // Unlike the other paints, this one is built without ANTI_ALIAS_FLAG.
        val paint = Paint().apply {
            this.color = color
            style = Paint.Style.FILL
        }
        // نوار رنگی پشت زیرستون‌های هدر
        canvas.drawRect(
            RectF(endX, tableTop + subRowOffset, startX, tableTop + headerHeight),
            paint
        )
    }

    /**
     * Any count of zero or below shows a grey dash. Only positive counts are drawn in the status
     * colour.
     */
    private fun drawCount(canvas: Canvas, cy: Float, boldFont: Typeface, normalFont: Typeface, count: Int, cx: Float, color: Int) {
        if (count > 0) {
            // Positive counts are drawn bold at 12, slightly larger than the size-11 dash below.
            canvas.drawText(count.toString().toPersianDigits(), cx, cy,
                applyColor(boldPaint(boldFont, 12f, Paint.Align.CENTER), color))
            return
        }
        val p = normalPaint(normalFont, 11f, Paint.Align.CENTER).apply {
            this.color = Color.rgb(108, 117, 125)
        }
        canvas.drawText("-", cx, cy, p)
    }

    /**
     * Mutates the given paint and returns it so it can be used inline.
     */
    private fun applyColor(paint: Paint, color: Int): Paint {
        paint.color = color
        return paint
    }
}
