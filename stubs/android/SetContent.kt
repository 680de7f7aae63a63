// Stand-in for AndroidX's Compose host on Android (androidx.activity.compose.setContent with
// AndroidComposeView), which no registry here serves. The composition runs in Compose
// Multiplatform's ImageComposeScene inside a plain View: frames are rendered with Skia and drawn on
// the view's canvas, touches are forwarded as pointer events, and recomposition runs on the main
// looper (Dispatchers.Main).
package androidx.activity.compose

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    // This always sets a new host view, whereas AndroidX reuses a ComposeView that is already the
    // content view and only swaps its content.
    setContentView(ComposeHostView(this, content))
}

/** The view that hosts one composition; [scene] is what tests and the device window read. */
@SuppressLint("ViewConstructor")
class ComposeHostView(
    private val activity: ComponentActivity,
    private val content: @Composable () -> Unit
) : View(activity) {
    var scene: ImageComposeScene? = null
        private set
    private var frame: Bitmap? = null
    private val tick = object : Runnable {
        override fun run() {
            val s = scene ?: return
            if (s.hasInvalidations() || frame == null) renderFrame(s)
            postDelayed(this, 16)
        }
    }

    private fun renderFrame(s: ImageComposeScene) {
        val image = s.render(SystemClock.uptimeMillis() * 1_000_000L)
        // BGRA bytes read as little-endian ints are ARGB colours, whatever the bitmap's own layout.
        val pixels = org.jetbrains.skia.Bitmap()
        pixels.allocPixels(ImageInfo(image.width, image.height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL))
        image.readPixels(pixels)
        val colors = IntArray(image.width * image.height)
        ByteBuffer.wrap(pixels.readPixels()!!).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(colors)
        val bitmap = frame?.takeIf { it.width == image.width && it.height == image.height }
            ?: Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(colors, 0, image.width, 0, 0, image.width, image.height)
        pixels.close()
        image.close()
        frame = bitmap
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0) return
        val s = scene
        if (s == null) {
            scene = ImageComposeScene(w, h, Density(resources.displayMetrics.density), Dispatchers.Main) {
                // Only LocalContext is provided, whereas Android's host also provides
                // LocalConfiguration, LocalView, LocalLifecycleOwner and other locals.
                CompositionLocalProvider(LocalContext provides activity, content = content)
            }
            postDelayed(tick, 16)
        } else {
            s.constraints = Constraints.fixed(w, h)
        }
        frame = null
    }

    override fun onDraw(canvas: Canvas) {
        frame?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the first pointer is forwarded, and ACTION_POINTER_DOWN and ACTION_POINTER_UP are
        // refused, whereas Android's host tracks every finger.
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> PointerEventType.Press
            MotionEvent.ACTION_MOVE -> PointerEventType.Move
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> PointerEventType.Release
            else -> return false
        }
        scene?.sendPointerEvent(type, Offset(event.x, event.y), timeMillis = event.eventTime, type = PointerType.Touch)
        return true
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        scene?.close()
        scene = null
        super.onDetachedFromWindow()
    }
}
