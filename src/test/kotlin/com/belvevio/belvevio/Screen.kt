/*
 * Finds the ComposeHostView in the activity's view tree and reads its semantics tree to give tests
 * text lookups, scrolling, taps and typing. Every action runs the main looper afterwards, so
 * recompositions and network replies posted to it are applied before the next read; waitFor
 * repeats this until a condition holds or the time runs out. Lookups take the last matching node
 * in tree order, and node scrolls lists until the match is on screen.
 */
package com.belvevio.belvevio

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reads and drives the activity's Compose screen as a user would: texts, clicks and typing. */
class Screen(private val activity: Activity) {
    /**
     * Looked up again on every access rather than stored, so it always follows the content the
     * activity currently shows.
     */
    private val host: ComposeHostView
        get() = findHost(activity.window.decorView) ?: error("no Compose host in the activity")

    /**
     * Depth-first search; the first host in child order wins.
     */
    private fun findHost(view: View): ComposeHostView? = when (view) {
        is ComposeHostView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findHost(view.getChildAt(it)) }
        else -> null
    }

    /** Lets the main looper, the network calls it waits for and [frames] frames run. */
    fun idle(frames: Int = 10) {
        // Each frame advances the looper's clock by 16 ms, and the short real sleep gives
        // background threads time to post their results; the default 10 frames cover about 160 ms
        // of looper time.
        repeat(frames) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
    }

    /** Idles until [condition] holds, for the server's answers to arrive. */
    fun waitFor(what: String, timeoutMs: Long = 60000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // Fails only while the condition still does not hold, with the current texts in the
            // message to show what was on screen.
            assertTrue("timed out waiting for $what; screen: ${texts()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // A final idle lets the screen settle after the condition first holds.
        idle()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
        // Walks every semantics owner, so dialogs and popups with their own owner are included;
        // the list is depth-first, parents before children.
        host.scene!!.semanticsOwners.forEach { walk(it.rootSemanticsNode) }
        return all
    }

    /**
     * A node's texts are its text, then its editable text, then its content descriptions, so an
     * icon that has only a description can still be found by text.
     */
    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun textsOf(node: SemanticsNode): List<String> = node.texts()

    /**
     * A substring match, so a label inside a longer text also counts.
     */
    fun has(text: String): Boolean = texts().any { text in it }

    private fun find(text: String, exact: Boolean): SemanticsNode? =
        nodes().lastOrNull { n -> n.texts().any { if (exact) it == text else text in it } }

    fun SemanticsNode.scrollBy(dy: Float) {
        // Positive dy scrolls down by that many pixels.
        config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy)
        idle(40) // the scroll is animated: let it settle before a tap
    }

    /**
     * The node showing [text] (or exactly [text]), scrolled into view; lists are scrolled down
     * until it appears.
     */
    fun node(text: String, exact: Boolean = false): SemanticsNode {
        // At most 30 rounds; each either returns the node, scrolls towards it, or scrolls every
        // list down by half the host's height.
        repeat(30) {
            val n = find(text, exact)
            if (n != null) {
                val bottom = host.height.toFloat()
                // A node clipped out of a scrolled Column has empty bounds: its unclipped position
                // says how far to scroll its scrollable parent.
                if (!n.boundsInRoot.isEmpty && n.boundsInRoot.center.y in 0f..bottom) return n
                var scrollable = n.parent
                while (scrollable != null && !scrollable.config.contains(SemanticsActions.ScrollBy)) scrollable = scrollable.parent
                // Scrolls by the gap between the node's centre and its scrollable parent's centre:
                // a node centred at 1500 in a list centred at 600 scrolls 900. With no scrollable
                // ancestor, the node is returned as it is.
                scrollable?.scrollBy(n.positionInRoot.y + n.size.height / 2f - scrollable.boundsInRoot.center.y) ?: return n
            } else {
                val scrollables = nodes().filter { it.config.contains(SemanticsActions.ScrollBy) }
                if (scrollables.isEmpty()) error("'$text' not on screen: ${texts()}")
                // Not found yet: every list scrolls down half a screen, which may compose further
                // items.
                scrollables.forEach { it.scrollBy(host.height / 2f) }
            }
        }
        error("'$text' not on screen: ${texts()}")
    }

    /** Taps the centre of the node showing [text] (or exactly [text]). */
    fun click(text: String, exact: Boolean = false) {
        tap(node(text, exact))
    }

    fun tap(node: SemanticsNode) = tapAt(node.boundsInRoot.center.x, node.boundsInRoot.center.y)

    fun tapAt(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val e = MotionEvent.obtain(time, time, action, x, y, 0)
            host.dispatchTouchEvent(e)
            e.recycle()
            // Idling between the two events lets Compose handle the down before the up.
            idle(2)
        }
        idle()
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(label: String, value: String) {
        // Takes the last node that accepts text and whose texts contain the label; last throws if
        // none matches.
        val field = nodes().last { n ->
            n.config.contains(SemanticsActions.SetText) && n.texts().any { label in it }
        }
        // Sets the whole value, replacing whatever the field held before.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
