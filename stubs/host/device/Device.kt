// Stand-in for a phone to try the app on by hand: runs MainActivity under Robolectric against the
// school-portal stand-in and shows its screen in a Swing window. Mouse presses, drags and releases
// become touches, typed keys go to the focused text field (Escape is the back button), a file
// chooser answers the app's file pickers, and Toasts and other started activities show as a line
// over the screen.
// Run on a display: mvn -q -o test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false
// [-Dportal.port=8080] [-Ddevice.snapshot=target/device.png: the screen is saved there twice a second]
package device

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.belvevio.belvevio.MainActivity
import com.belvevio.belvevio.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import portal.PortalServer
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import javax.imageio.ImageIO
import javax.swing.JFileChooser
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.SwingUtilities

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class Device {
    /** Work from the window's thread, run on the main (test) thread. */
    private val input = ConcurrentLinkedQueue<(Activity) -> Unit>()
    /** Lines shown over the screen, with the time they go away. */
    private val lines = ConcurrentLinkedQueue<Pair<String, Long>>()
    @Volatile private var image: BufferedImage? = null
    @Volatile private var closed = false

    // Made on first use: Swing may not be touched before run() lifts the headless setting.
    private val frame by lazy { JFrame("Device") }
    private val panel by lazy { Display() }

    private inner class Display : JPanel() {
        override fun paintComponent(g: Graphics) {
            super.paintComponent(g)
            image?.let { g.drawImage(it, 0, 0, null) }
            val now = System.currentTimeMillis()
            lines.removeIf { it.second < now }
            g.font = Font(Font.SANS_SERIF, Font.PLAIN, 14)
            lines.reversed().forEachIndexed { i, (text, _) ->
                val y = height - 60 - i * 30
                g.color = Color(0, 0, 0, 200)
                g.fillRoundRect(10, y - 20, width - 20, 28, 14, 14)
                g.color = Color.WHITE
                g.drawString(text, 20, y)
            }
        }
    }

    @Test
    fun run() {
        System.setProperty("java.awt.headless", "false") // RobolectricTestRunner sets it to true
        val server = PortalServer(System.getProperty("portal.port", "8080").toInt()).start()
        System.setProperty("school.portal.url", server.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        SwingUtilities.invokeAndWait { openWindow(decor.width, decor.height) }
        val snapshot = System.getProperty("device.snapshot")
        var toasts = ShadowToast.shownToastCount()
        var tick = 0
        while (!closed && !activity.isFinishing && !activity.isDestroyed) {
            while (true) input.poll()?.invoke(activity) ?: break
            // The app's clock moves 16 ms per pass, but each pass takes at least 16 ms of sleep
            // plus the work, so timers and animations run slower than on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount()
                // Only the newest toast of a pass is shown, and for 3.5 s whatever its length,
                // whereas a phone queues toasts and shows short ones for 2 s.
                show("${ShadowToast.getTextOfLatestToast()}")
            }
            answerStartedActivity(activity)
            image = screen(activity)
            panel.repaint()
            if (snapshot != null && tick++ % 30 == 0) ImageIO.write(image, "png", File(snapshot))
            Thread.sleep(16)
        }
        SwingUtilities.invokeAndWait { frame.dispose() }
        server.stop()
    }

    private fun openWindow(width: Int, height: Int) {
        panel.preferredSize = Dimension(width, height)
        panel.isFocusable = true
        val mouse = object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) = touch(MotionEvent.ACTION_DOWN, e)
            override fun mouseDragged(e: MouseEvent) = touch(MotionEvent.ACTION_MOVE, e)
            override fun mouseReleased(e: MouseEvent) = touch(MotionEvent.ACTION_UP, e)
        }
        panel.addMouseListener(mouse)
        panel.addMouseMotionListener(mouse)
        panel.addKeyListener(object : KeyAdapter() {
            override fun keyTyped(e: KeyEvent) = type(e.keyChar)

            // Escape is the phone's back button.
            override fun keyPressed(e: KeyEvent) {
                @Suppress("DEPRECATION")
                if (e.keyCode == KeyEvent.VK_ESCAPE) input += { activity -> activity.onBackPressed() }
            }
        })
        frame.defaultCloseOperation = JFrame.DISPOSE_ON_CLOSE
        frame.addWindowListener(object : WindowAdapter() {
            override fun windowClosed(e: WindowEvent) { closed = true }
        })
        frame.contentPane.add(panel)
        frame.isResizable = false
        frame.pack()
        frame.isVisible = true
        panel.requestFocusInWindow()
    }

    private fun touch(action: Int, e: MouseEvent) {
        val x = e.x.toFloat()
        val y = e.y.toFloat()
        input += { activity ->
            val time = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Adds [c] to the focused text field, or removes its last character for Backspace. */
    private fun type(c: Char) {
        if (c != '\b' && c.isISOControl()) return
        input += { activity ->
            val field = Screen(activity).nodes().firstOrNull {
                it.config.getOrNull(SemanticsProperties.Focused) == true && SemanticsActions.SetText in it.config
            }
            if (field != null) {
                val text = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
                // Text is always added or removed at the end, whatever the cursor or selection,
                // whereas a phone keyboard edits at the cursor.
                val typed = if (c == '\b') text.dropLast(1) else text + c
                field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(typed))
            }
        }
    }

    private fun show(text: String) {
        lines += text to System.currentTimeMillis() + 3500
    }

    /** File pickers get a file chooser; other activities the app starts get a line on screen. */
    private fun answerStartedActivity(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return
        shadowOf(activity).nextStartedActivity
        val intent = started.intent
        if (started.requestCode < 0) {
            val target = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent
            show("${target.action} ${target.data ?: target.extras?.get(Intent.EXTRA_STREAM) ?: ""}")
            return
        }
        val chooser = JFileChooser()
        var answer = JFileChooser.CANCEL_OPTION
        SwingUtilities.invokeAndWait { answer = chooser.showOpenDialog(frame) }
        if (answer == JFileChooser.APPROVE_OPTION) {
            // The picked file comes back as a file: Uri, whereas a phone's picker returns a
            // content: Uri.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chooser.selectedFile)))
        } else {
            shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null)
        }
    }

    /** The activity's window drawn as the phone shows it. */
    private fun screen(activity: Activity): BufferedImage {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        bitmap.recycle()
        return BufferedImage(decor.width, decor.height, BufferedImage.TYPE_INT_RGB).apply {
            setRGB(0, 0, width, height, pixels, 0, width)
        }
    }
}
