// Stand-in for AndroidX Activity (androidx.activity), which no registry here serves: the
// ComponentActivity base, enableEdgeToEdge, the activity-result launchers and back handlers,
// called members only.
// Results come back through the framework's startActivityForResult/onActivityResult.
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.core.view.WindowCompat

open class ComponentActivity : Activity() {
    private val resultCallbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    /** Back handlers of the composition (BackHandler.kt); the last enabled one takes the press. */
    class BackCallback(val enabled: () -> Boolean, val onBack: () -> Unit)
    val backCallbacks = mutableListOf<BackCallback>()

    @Deprecated("Framework callback")
    override fun onBackPressed() {
        val handler = backCallbacks.lastOrNull { it.enabled() }
        if (handler != null) handler.onBack() else super.onBackPressed()
    }
    private var nextRequestCode = 0x100

    /** Starts [intent] and hands its result to [onResult]; used by the launcher stand-in. */
    fun startForResult(intent: Intent, onResult: (Int, Intent?) -> Unit) {
        val requestCode = nextRequestCode++
        resultCallbacks[requestCode] = onResult
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Framework callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = resultCallbacks.remove(requestCode)
        if (callback != null) callback(resultCode, data) else super.onActivityResult(requestCode, resultCode, data)
    }
}

/** Draws the content behind transparent system bars. */
fun ComponentActivity.enableEdgeToEdge() {
    // Unlike AndroidX's version, this takes no bar styles and sets no icon lightness or
    // navigation-bar scrim; both bars simply turn transparent.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}
