// Stand-in for AndroidX Activity's BackHandler (androidx.activity.compose), which no registry here
// serves: while composed and enabled, the system back press goes to onBack (the most recently
// composed handler first) instead of closing the activity.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val activity = LocalContext.current as ComponentActivity
    val currentEnabled = rememberUpdatedState(enabled)
    val currentOnBack = rememberUpdatedState(onBack)
    DisposableEffect(activity) {
        val handler = ComponentActivity.BackCallback({ currentEnabled.value }, { currentOnBack.value() })
        // Added without a lifecycle owner, so unlike AndroidX the handler also takes presses while
        // the activity is stopped.
        activity.backCallbacks += handler
        onDispose { activity.backCallbacks -= handler }
    }
}
