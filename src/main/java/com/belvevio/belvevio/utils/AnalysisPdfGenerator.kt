/*
 * Lays the cards out top to bottom on fixed-size pages, tracking a running y. newPage finishes the
 * current page, starts the next one, draws the frame, the title and the student line with the page
 * number, and moves y below that header. Each subject's card height is worked out before drawing,
 * so the card either fits below y or starts on a new page. strokePaint and fillPaint are shared,
 * and each drawing step sets their colour again. The PDF is written to the app's external files
 * dir, and the document is then closed even if writing fails.
 */
package com.belvevio.belvevio.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import androidx.core.content.res.ResourcesCompat

import com.belvevio.belvevio.R
import com.belvevio.belvevio.models.AnalysisSubjectData

import java.io.File
import java.io.FileOutputStream

/**
 * Draws the analysis of one student: a card per subject with its final level, the level of each
 * dated score, the reasoning, the advice and the stats. Cards are never split across pages. The
 * file goes to onSuccess; any failure goes to onError as its message.
 */
object AnalysisPdfGenerator {

    /**
     * Page size in PDF points; MARGIN insets the frame and all content.
     */
    private const val PAGE_W = 893
    private const val PAGE_H = 1263
    private const val MARGIN = 36f
    /**
     * Indexed 0 to 3 by a rounded score: a score of 1 gives index 0 and a score of 4 gives index
     * 3.
     */
    private val levelNames = listOf("نیاز به تلاش", "قابل قبول", "خوب", "خیلی خوب")

    fun generateAnalysisPdf(
        context: Context,
        studentName: String,
        subjects: List<AnalysisSubjectData>,
        onSuccess: (File) -> Unit,
        onError: (String) -> Unit
    ) {
        val file = try {
            val document = PdfDocument()
            // Falls back to the default typeface when the bundled font is missing or fails to
            // load, so the PDF is still made.
            val shabnam = try {
                ResourcesCompat.getFont(context, R.font.shabnam) ?: Typeface.DEFAULT
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
            val shabnamBold = Typeface.create(shabnam, Typeface.BOLD)
            // Paints default to right alignment, so the x given to drawText is the text's right
            // edge, which suits right-to-left text.
            fun paint(tf: Typeface, size: Float, color: Int, align: Paint.Align = Paint.Align.RIGHT) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = tf; textSize = size; this.color = color; textAlign = align
            }
            val titlePaint = paint(shabnamBold, 20f, Color.rgb(67, 56, 202), Paint.Align.CENTER)
            val subPaint = paint(shabnamBold, 12f, Color.rgb(100, 116, 139), Paint.Align.CENTER)
            val subjectPaint = paint(shabnamBold, 14f, Color.rgb(15, 23, 42))
            val chipPaint = paint(shabnam, 10f, Color.rgb(51, 65, 85), Paint.Align.CENTER)
            val textPaint = paint(shabnam, 10.5f, Color.rgb(71, 85, 105))
            val labelPaint = paint(shabnamBold, 10.5f, Color.rgb(30, 41, 59))
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 1f; color = Color.rgb(226, 232, 240) }
            val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

            var pageNum = 0
            // lateinit: newPage must run before any drawing, and the call just after its
            // definition assigns both.
            lateinit var page: PdfDocument.Page
            lateinit var canvas: Canvas
            var y = 0f
            fun newPage() {
                // page is unset before the first call, so a page is finished only once one exists.
                if (pageNum > 0) document.finishPage(page)
                pageNum++
                page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create())
                canvas = page.canvas
                canvas.drawColor(Color.WHITE)
                // strokePaint is shared with the card borders, so the frame sets its own colour
                // and width here and each card resets them.
                strokePaint.color = Color.rgb(124, 58, 237); strokePaint.strokeWidth = 2.5f
                canvas.drawRoundRect(RectF(MARGIN, MARGIN, PAGE_W - MARGIN, PAGE_H - MARGIN), 16f, 16f, strokePaint)
                canvas.drawText("📊 کارنامه تحلیلی پیشرفت تحصیلی", PAGE_W / 2f, MARGIN + 36f, titlePaint)
                canvas.drawText("دانش‌آموز: $studentName  |  صفحه ${pageNum.toString().toPersianDigits()}", PAGE_W / 2f, MARGIN + 62f, subPaint)
                // Content starts 90 below the margin, under the title and subtitle baselines at
                // +36 and +62.
                y = MARGIN + 90f
            }
            newPage()

            val left = MARGIN + 16f
            val right = PAGE_W - MARGIN - 16f
            // Four chip columns share the inner width less 32 for gaps.
            val chipW = (right - left - 32f) / 4f
            for (subject in subjects) {
                // Scores are shown four to a row, each as its date and level.
                val chipRows = (subject.scores.size + 3) / 4
                // Header 46, then one 26-high row per four scores (rounded up), three 22-high text
                // lines and 10 of padding: 5 scores → 2 rows → 46 + 52 + 66 + 10 = 174.
                val cardH = 46f + chipRows * 26f + 3 * 22f + 10f
                // A card that would pass PAGE_H − MARGIN − 14 = 1213 moves whole to a new page.
                if (y + cardH > PAGE_H - MARGIN - 14f) newPage()
                // A colour string that parseColor rejects becomes gray instead of failing the
                // whole PDF.
                val accent = try { Color.parseColor(subject.color) } catch (e: Exception) { Color.GRAY }

                // Undoes the frame settings that newPage may have applied just above.
                strokePaint.color = Color.rgb(226, 232, 240); strokePaint.strokeWidth = 1f
                canvas.drawRoundRect(RectF(left, y, right, y + cardH), 12f, 12f, strokePaint)
                fillPaint.color = accent
                // A thin accent strip along the card's right edge.
                canvas.drawRoundRect(RectF(right - 6f, y + 8f, right, y + cardH - 8f), 3f, 3f, fillPaint)
                canvas.drawText("درس: ${subject.name}", right - 16f, y + 28f, subjectPaint)

                // Final level badge on the left, tinted with the subject's colour.
                val badgePaint = paint(shabnamBold, 11f, accent, Paint.Align.CENTER)
                // The badge fits the grade text with 12 on each side.
                val badgeW = badgePaint.measureText(subject.finalGrade) + 24f
                val badge = RectF(left + 14f, y + 12f, left + 14f + badgeW, y + 36f)
                // Setting color also sets alpha, so alpha must come after it; the later
                // fillPaint.color assignments bring back full opacity.
                fillPaint.color = accent; fillPaint.alpha = 35
                canvas.drawRoundRect(badge, 12f, 12f, fillPaint)
                // ascent is negative, so subtracting (descent + ascent) / 2 from centerY puts the
                // text's visual middle on the badge's middle.
                canvas.drawText(subject.finalGrade, badge.centerX(), badge.centerY() - (badgePaint.descent() + badgePaint.ascent()) / 2f, badgePaint)

                var rowY = y + 46f
                subject.scores.forEachIndexed { i, score ->
                    val chipRight = right - 16f - (i % 4) * (chipW + 8f)
                    val chipTop = rowY + (i / 4) * 26f
                    val chip = RectF(chipRight - chipW, chipTop, chipRight, chipTop + 20f)
                    fillPaint.color = Color.rgb(248, 250, 252)
                    canvas.drawRoundRect(chip, 8f, 8f, fillPaint)
                    // Rounded, shifted to 0-based and clamped: 2.6 → 3 → index 2, 0.3 → 0 → −1 →
                    // index 0, and 6 → index 3.
                    val level = levelNames[(Math.round(score) - 1).coerceIn(0, 3)]
                    // A score without a matching date gets an empty date.
                    val date = subject.dates.getOrElse(i) { "" }.toPersianDigits()
                    canvas.drawText("$date: $level", chip.centerX(), chip.centerY() + 4f, chipPaint)
                }
                // Skips past the chip rows, plus 14, to the first text baseline.
                rowY += chipRows * 26f + 14f

                for ((label, text) in listOf("🧠 تحلیل:" to subject.reasoning, "💡 پیشنهاد:" to subject.recommendation, "📈 آمار:" to subject.stats)) {
                    canvas.drawText(label, right - 16f, rowY, labelPaint)
                    // The value text ends 8 to the left of its label.
                    canvas.drawText(text.toPersianDigits(), right - 24f - labelPaint.measureText(label), rowY, textPaint)
                    rowY += 22f
                }
                y += cardH + 12f
            }
            // Closes the last page; newPage closed every earlier one.
            document.finishPage(page)

            val outFile = File(context.getExternalFilesDir(null), "تحلیل_$studentName.pdf")
            try {
                // use closes the stream, and finally closes the document even if writing throws.
                FileOutputStream(outFile).use { document.writeTo(it) }
            } finally {
                document.close()
            }
            outFile
        } catch (e: Exception) {
            onError(e.message ?: "")
            return
        }
        // Called outside the try, so an exception thrown by onSuccess never reaches onError.
        onSuccess(file)
    }
}
