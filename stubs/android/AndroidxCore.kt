// Stand-in for AndroidX Core's view helpers (androidx.core.view), which no registry here serves:
// WindowCompat and WindowInsetsControllerCompat, called members only, on the framework's
// WindowInsetsController.
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsetsController

object WindowCompat {
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows)
    }

    /**
     * Ignores view and uses the API 30 controller at every level, where AndroidX falls back to
     * system UI flags below API 30.
     */
    fun getInsetsController(window: Window, view: View): WindowInsetsControllerCompat =
        WindowInsetsControllerCompat(window.insetsController)
}

class WindowInsetsControllerCompat(private val controller: WindowInsetsController?) {
    var isAppearanceLightStatusBars: Boolean
        get() = controller?.let {
            it.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0
        } ?: false
        set(value) {
            controller?.setSystemBarsAppearance(
                if (value) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
}
