// Stand-in for Material 3's Android dynamic colour schemes, dynamicLightColorScheme and
// dynamicDarkColorScheme (androidx.compose.material3), absent from the desktop build. The schemes
// are built from the framework's system palette colours (system_accent1/2/3, system_neutral1/2).
@file:JvmName("AndroidDynamicColorScheme")

package androidx.compose.material3

import android.content.Context
import androidx.compose.ui.graphics.Color

private fun Context.palette(name: String, tone: Int): Color =
    Color(resources.getColor(resources.getIdentifier("system_${name}_$tone", "color", "android"), theme))

fun dynamicLightColorScheme(context: Context): ColorScheme = with(context) {
    // Roles not passed here, such as inversePrimary, inverseSurface and inverseOnSurface, keep
    // lightColorScheme's baseline colours, whereas Material 3 also takes them from the system
    // palette.
    lightColorScheme(
        primary = palette("accent1", 600),
        onPrimary = palette("accent1", 0),
        primaryContainer = palette("accent1", 100),
        onPrimaryContainer = palette("accent1", 900),
        secondary = palette("accent2", 600),
        onSecondary = palette("accent2", 0),
        secondaryContainer = palette("accent2", 100),
        onSecondaryContainer = palette("accent2", 900),
        tertiary = palette("accent3", 600),
        onTertiary = palette("accent3", 0),
        tertiaryContainer = palette("accent3", 100),
        onTertiaryContainer = palette("accent3", 900),
        background = palette("neutral1", 10),
        onBackground = palette("neutral1", 900),
        surface = palette("neutral1", 10),
        onSurface = palette("neutral1", 900),
        surfaceVariant = palette("neutral2", 100),
        onSurfaceVariant = palette("neutral2", 700),
        outline = palette("neutral2", 500)
    )
}

fun dynamicDarkColorScheme(context: Context): ColorScheme = with(context) {
    // Here too the inverse roles keep darkColorScheme's baseline colours instead of system palette
    // tones.
    darkColorScheme(
        primary = palette("accent1", 200),
        onPrimary = palette("accent1", 800),
        primaryContainer = palette("accent1", 700),
        onPrimaryContainer = palette("accent1", 100),
        secondary = palette("accent2", 200),
        onSecondary = palette("accent2", 800),
        secondaryContainer = palette("accent2", 700),
        onSecondaryContainer = palette("accent2", 100),
        tertiary = palette("accent3", 200),
        onTertiary = palette("accent3", 800),
        tertiaryContainer = palette("accent3", 700),
        onTertiaryContainer = palette("accent3", 100),
        background = palette("neutral1", 900),
        onBackground = palette("neutral1", 100),
        surface = palette("neutral1", 900),
        onSurface = palette("neutral1", 100),
        surfaceVariant = palette("neutral2", 700),
        onSurfaceVariant = palette("neutral2", 200),
        outline = palette("neutral2", 400)
    )
}
