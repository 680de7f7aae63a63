// Stand-in for Compose UI's Android Canvas.nativeCanvas (androidx.compose.ui.graphics), which is an
// android.graphics.Canvas on Android but a Skia canvas in the desktop build. The calls the code
// makes on it are drawn by Android's own renderer (Robolectric's native graphics) onto a bitmap
// just big enough for them, which is then drawn onto the Skia canvas at that place; translate and
// rotate (and so rotate(degrees, px, py)) move the Skia canvas itself.
@file:JvmName("AndroidNativeCanvas")

package androidx.compose.ui.graphics

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Each read wraps the Skia canvas anew, and only translate, rotate, drawText, drawPath and
 * drawRoundRect reach it, so save and restore do not undo a translate or rotate, and other draw
 * calls show nothing, unlike on Android.
 */
val Canvas.nativeCanvas: android.graphics.Canvas
    get() = SkiaDrawnCanvas(skiaCanvasOf.invoke(null, this) as org.jetbrains.skia.Canvas)

/** The desktop build's own nativeCanvas getter, which this file's declaration hides. */
private val skiaCanvasOf = Class.forName("androidx.compose.ui.graphics.SkiaBackedCanvas_skikoKt")
    .getMethod("getNativeCanvas", Canvas::class.java)

private class SkiaDrawnCanvas(private val skia: org.jetbrains.skia.Canvas) : android.graphics.Canvas() {
    override fun translate(dx: Float, dy: Float) { skia.translate(dx, dy) }

    override fun rotate(degrees: Float) { skia.rotate(degrees) }

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        val width = paint.measureText(text)
        val left = when (paint.textAlign) {
            Paint.Align.CENTER -> x - width / 2f
            Paint.Align.RIGHT -> x - width
            else -> x
        }
        val metrics = paint.fontMetrics
        drawn(RectF(left, y + metrics.top, left + width, y + metrics.bottom), paint) { it.drawText(text, x, y, paint) }
    }

    override fun drawPath(path: Path, paint: Paint) {
        drawn(RectF().also { path.computeBounds(it, true) }, paint) { it.drawPath(path, paint) }
    }

    override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) {
        drawn(RectF(left, top, right, bottom), paint) { it.drawRoundRect(left, top, right, bottom, rx, ry, paint) }
    }

    private fun drawn(bounds: RectF, paint: Paint, draw: (android.graphics.Canvas) -> Unit) {
        // Anything drawn more than strokeWidth plus two pixels past the bounds is cut off, unlike
        // on Android.
        val pad = paint.strokeWidth + 2f
        val left = floor(bounds.left - pad).toInt()
        val top = floor(bounds.top - pad).toInt()
        val width = ceil(bounds.right + pad).toInt() - left
        val height = ceil(bounds.bottom + pad).toInt() - top
        if (width <= 0 || height <= 0) return
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(android.graphics.Canvas(bitmap).apply { translate(-left.toFloat(), -top.toFloat()) })
        // getPixels gives 0xAARRGGBB ints whatever the native byte order; little-endian, that is BGRA.
        val argb = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
        bitmap.recycle()
        val pixels = ByteBuffer.allocate(argb.size * 4).order(ByteOrder.LITTLE_ENDIAN).also { it.asIntBuffer().put(argb) }.array()
        val image = Image.makeRaster(ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL), pixels, width * 4)
        skia.drawImage(image, left.toFloat(), top.toFloat())
    }
}
