// Stand-in for AndroidX Activity's result API (androidx.activity.compose / result.contract), which
// no registry here serves: rememberLauncherForActivityResult, ManagedActivityResultLauncher and the
// contracts the code uses. launch() starts the contract's intent on the ComponentActivity in
// LocalContext; its result is parsed and handed to onResult. The contracts are in
// ActivityResultContracts.kt.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val activity: ComponentActivity,
    private val contract: ActivityResultContract<I, O>,
    private val onResult: State<(O) -> Unit>
) {
    fun launch(input: I) {
        // Unlike AndroidX, no ActivityResultRegistry is involved: the callback lives in the
        // activity's request-code map, so it is lost if the activity is recreated.
        activity.startForResult(contract.createIntent(activity, input)) { code, data ->
            onResult.value(contract.parseResult(code, data))
        }
    }
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
): ManagedActivityResultLauncher<I, O> {
    val activity = LocalContext.current as ComponentActivity
    val currentOnResult = rememberUpdatedState(onResult)
    return remember(activity, contract) { ManagedActivityResultLauncher(activity, contract, currentOnResult) }
}
