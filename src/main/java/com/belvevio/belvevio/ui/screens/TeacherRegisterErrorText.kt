package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

/**
 * Content of the registration dialog's error message. It shows the given text centered in a fixed
 * color, with 12dp padding.
 */
internal class TeacherRegisterErrorText(
    private val registerError: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C864@39711L10,861@39514L402:TeacherLoginScreen.kt#4c2t22")
        // When the parent reports no change and skipping is allowed, the previous text is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                902259192,
                changed,
                -1,
                "com.belvevio.belvevio.ui.screens.TeacherRegisterDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TeacherLoginScreen.kt:861)"
            )
        }
        // A fixed color rather than one from the theme, so it stays the same across light and dark
        // schemes.
        val errorColor = ColorKt.Color(4292030255L)
        val bodyMedium = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).bodyMedium
        val centerAlign = TextAlign.Companion.getCenter_e0LSkKk()
        val modifier = PaddingKt.padding_3ABfNKs(Modifier, Dp.constructor_impl(12f))
        // Unlike the success text, this one uses the theme's bodyMedium style at normal weight.
        TextKt.Text__4IGK_g(
            registerError,
            modifier,
            errorColor,
            0L,
            null,
            null,
            null,
            0L,
            null,
            TextAlign.box_impl(centerAlign),
            0L,
            0,
            false,
            0,
            0,
            null,
            bodyMedium,
            composer,
            432,
            0,
            65016
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
