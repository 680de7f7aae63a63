// Stand-in for the native side of android.graphics.pdf.PdfDocument (Skia's PDF backend on a
// phone), which Robolectric lacks ("document is closed!" at startPage). Each page is drawn on a
// white bitmap through a real native canvas; writeTo puts one PDF page per bitmap with PDFBox.
package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream
import java.io.OutputStream

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @Implementation
    protected fun nativeCreateDocument(): Long {
        val doc = nextDocument++
        documents[doc] = mutableListOf()
        return doc
    }

    @Implementation
    protected fun nativeFinishPage(doc: Long) {}

    @Implementation
    protected fun nativeClose(doc: Long) {
        documents.remove(doc)
    }

    @Implementation
    protected fun nativeWriteTo(doc: Long, out: OutputStream, chunk: ByteArray) {
        PDDocument().use { pdf ->
            for (bitmap in documents.getValue(doc)) {
                val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat()))
                pdf.addPage(page)
                // Pages are stored as JPEG images at quality 95, not as the vector text and shapes
                // that Skia's PDF backend writes.
                val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                val image = JPEGFactory.createFromByteArray(pdf, jpeg.toByteArray())
                PDPageContentStream(pdf, page).use { it.drawImage(image, 0f, 0f, page.mediaBox.width, page.mediaBox.height) }
            }
            pdf.save(out)
        }
    }

    companion object {
        private val documents = mutableMapOf<Long, MutableList<Bitmap>>()
        private var nextDocument = 1L

        @JvmStatic
        @Implementation
        protected fun nativeStartPage(doc: Long, w: Int, h: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            documents.getValue(doc) += bitmap
            val initRaster = Canvas::class.java.getDeclaredMethod("nInitRaster", Long::class.java).apply { isAccessible = true }
            return initRaster.invoke(null, bitmap.nativeInstance) as Long
        }
    }
}
