package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import com.belvevio.belvevio.ui.theme.TeacherColorsKt

/**
 * Body of the login card's column, run as a composable lambda. It draws the header, the
 * right-to-left form and the optional error banner, then either a spinner or the three action
 * buttons. The dialog flags are only ever set to true here, never cleared.
 */
internal class TeacherLoginScreenColumnContent(
    private val errorMessage: String?,
    private val isLoading: Boolean,
    private val onLoginClick: (String, String) -> Unit,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val passwordVisibleState: MutableState<Boolean>,
    private val showUpdateDialogState: MutableState<Boolean>,
    private val showRegisterDialogState: MutableState<Boolean>,
    private val showAboutDialogState: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        cardScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C143@5825L7968:TeacherLoginScreen.kt#4c2t22")
        // When the caller reports that no input changed and the composer may skip, the previous
        // output is kept and nothing below runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                930391624,
                changed,
                -1,
                "com.belvevio.belvevio.ui.screens.TeacherLoginScreen.<anonymous>.<anonymous> (TeacherLoginScreen.kt:143)"
            )
        }
        // Padding is applied before the width fill, so the column spans the full width with 24dp
        // inside each side and 32dp above and below.
        val columnModifier = SizeKt.`fillMaxWidth$default`(
            PaddingKt.padding_VpY3zN4(Modifier, Dp.constructor_impl(24f), Dp.constructor_impl(32f)),
            0.0f,
            1,
            null
        )
        val centerHorizontally = Alignment.CenterHorizontally

        // Column layout node
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -483455358,
            "CC(Column)P(2,3,1)85@4251L61,86@4317L133:Column.kt#2w3rfo"
        )
        // Children stack from the top and are centered horizontally. That is why the header and
        // the buttons line up on the column's center.
        val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, centerHorizontally, composer, 48)
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -1323940314,
            "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh"
        )
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val compositionLocalMap = composer.currentCompositionLocalMap
        val materializedModifier = ComposedModifierKt.materializeModifier(composer, columnModifier)
        val nodeConstructor = ComposeUiNode.Companion.constructor
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
        )
        // A layout node can only be emitted into a composer that has an applier. Otherwise
        // composition is aborted here, before any node is started.
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        // On first composition a new layout node is created. On later passes the existing node is
        // reused in place.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        // The measure policy and composition locals are pushed to the node on every pass.
        val updater = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.Companion.setMeasurePolicy)
        Updater.set_impl_2(updater, compositionLocalMap, ComposeUiNode.Companion.setResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.Companion.setCompositeKeyHash
        // The composite key hash is written only on insertion or when it differs from the
        // remembered one, so a stable key causes no node update.
        if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
            updater.updateRememberedValue(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater.set_impl_2(updater, materializedModifier, ComposeUiNode.Companion.setModifier)
        ComposerKt.sourceInformationMarkerStart(composer, -384862393, "C87@4365L9:Column.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -755436356,
            "C150@6096L554,165@6668L41,169@6822L10,167@6727L262,177@7114L10,175@7007L263,182@7364L2467,182@7288L2543,226@9849L41:TeacherLoginScreen.kt#4c2t22"
        )
        SurfaceKt.Surface_T9BRK9s(
            SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(90f)),
            RoundedCornerShapeKt.getCircleShape(),
            ColorKt.Color(4293455349L),
            0L,
            0.0f,
            0.0f,
            null,
            `ComposableSingletons$TeacherLoginScreenKt`.`getLambda_1$app_release`(),
            composer,
            12583302,
            120
        )
        // 20dp gap between the circular badge and the title.
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(20f)), composer, 6)
        val headlineMedium = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).headlineMedium
        // The theme's headlineMedium is kept, with only the color changed to brand navy and the
        // weight changed to bold.
        val titleStyle = TextStyle.`copy_p1EtxEg$default`(
            headlineMedium, TeacherColorsKt.getBrandNavy(), 0L, FontWeight.Bold, null,
            null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null,
            16777210, null
        )
        TextKt.Text__4IGK_g(
            "\u06a9\u0644\u0627\u0633 \u0647\u0648\u0634\u0645\u0646\u062f \u0645\u0639\u0644\u0645",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 6, 0, 65534
        )
        val bodyMedium = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).bodyMedium
        TextKt.Text__4IGK_g(
            "\u0648\u0631\u0648\u062f \u0622\u0645\u0648\u0632\u06af\u0627\u0631\u0627\u0646 \u0628\u0647 \u067e\u0646\u0644 \u0645\u062f\u06cc\u0631\u06cc\u062a",
            PaddingKt.`padding_qDBjuR0$default`(
                Modifier, 0.0f, Dp.constructor_impl(8f), 0.0f, Dp.constructor_impl(30f), 5, null
            ),
            Color.Companion.getGray_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, bodyMedium, composer, 438, 0, 65528
        )
        // Login form fields are laid out right-to-left
        CompositionLocalKt.CompositionLocalProvider(
            CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl),
            ComposableLambdaKt.rememberComposableLambda(
                -1889459374,
                true,
                TeacherLoginFormContent(usernameState, passwordState, passwordVisibleState),
                composer,
                54
            ) as Function2<Composer, Int, Unit>,
            composer,
            ProvidedValue.`$stable` or 0x30
        )
        // 24dp between the form and whatever follows: the banner, the spinner or the buttons.
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(24f)), composer, 6)

        // Error banner; the forced-update marker is not shown here
        composer.startReplaceGroup(1915408745)
        // The group wraps the banner whether or not it is drawn, so slot positions after it stay
        // aligned when the error appears or clears.
        ComposerKt.sourceInformation(composer, "233@10222L377,229@9999L600")
        // Any other non-null text, including an empty string, produces a banner. Null produces
        // none.
        if (errorMessage != null && errorMessage != "force_update_required") {
            SurfaceKt.Surface_T9BRK9s(
                PaddingKt.`padding_qDBjuR0$default`(
                    SizeKt.`fillMaxWidth$default`(Modifier, 0.0f, 1, null),
                    0.0f,
                    0.0f,
                    0.0f,
                    Dp.constructor_impl(16f),
                    7,
                    null
                ),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8f)),
                ColorKt.Color(4294962158L),
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    -344453092,
                    true,
                    TeacherLoginErrorContent(errorMessage),
                    composer,
                    54
                ) as Function2<Composer, Int, Unit>,
                composer,
                12583302,
                120
            )
        }
        composer.endReplaceGroup()

        // While loading, the spinner replaces all three buttons, so login cannot be tapped again
        // mid-request. If the update dialog is showing, the buttons stay visible even while
        // loading.
        if (isLoading && !showUpdateDialogState.value) {
            // Each branch has its own group key. Switching between spinner and buttons therefore
            // discards one subtree rather than reusing its slots for the other.
            composer.startReplaceGroup(-751133526)
            ComposerKt.sourceInformation(composer, "245@10693L44")
            ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                null,
                TeacherColorsKt.getBrandNavy(),
                0.0f,
                0L,
                0,
                composer,
                48,
                29
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-750953292)
            ComposerKt.sourceInformation(
                composer,
                "249@10866L36,252@11085L150,248@10824L581,260@11427L41,264@11583L29,267@11795L158,271@12006L40,263@11541L1245,288@12808L40,292@12969L26,291@12923L838"
            )
            composer.startReplaceGroup(1915438728)
            ComposerKt.sourceInformation(composer, "CC(remember):TeacherLoginScreen.kt#9igjgp")
            // The click lambda is rebuilt only when onLoginClick changes. It reads username and
            // password at tap time, so typing does not require a new lambda.
            val loginClickChanged = composer.changed(onLoginClick)
            var loginClick = composer.rememberedValue()
            if (loginClickChanged || loginClick === Composer.Empty) {
                val onClick: () -> Unit = { onLoginClick(usernameState.value, passwordState.value) }
                loginClick = onClick
                composer.updateRememberedValue(loginClick)
            }
            composer.endReplaceGroup()
            // Fixed 54dp height with brand-navy fill and white content. This is the only button
            // tied to the caller's callback.
            ButtonKt.Button(
                loginClick as () -> Unit,
                SizeKt.height_3ABfNKs(SizeKt.`fillMaxWidth$default`(Modifier, 0.0f, 1, null), Dp.constructor_impl(54f)),
                false,
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16f)),
                ButtonDefaults.buttonColors_ro_MJ88(
                    TeacherColorsKt.getBrandNavy(),
                    Color.Companion.getWhite_0d7_KjU(),
                    0L,
                    0L,
                    composer,
                    ButtonDefaults.`$stable` shl 12 or 0x36,
                    12
                ),
                null,
                null,
                null,
                null,
                `ComposableSingletons$TeacherLoginScreenKt`.`getLambda_6$app_release`(),
                composer,
                805306416,
                484
            )
            // 12dp between the login and register buttons.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(12f)), composer, 6)
            composer.startReplaceGroup(1915461665)
            ComposerKt.sourceInformation(composer, "CC(remember):TeacherLoginScreen.kt#9igjgp")
            // No inputs are checked: the lambda is created on first composition and kept. It only
            // sets the register dialog flag.
            var registerClick = composer.rememberedValue()
            if (registerClick === Composer.Empty) {
                val onClick: () -> Unit = { showRegisterDialogState.value = true }
                registerClick = onClick
                composer.updateRememberedValue(registerClick)
            }
            composer.endReplaceGroup()
            // The register button is 50dp high with zero content padding and a 4dp elevation,
            // unlike the login button, which uses default padding and elevation.
            ButtonKt.Button(
                registerClick as () -> Unit,
                SizeKt.height_3ABfNKs(SizeKt.`fillMaxWidth$default`(Modifier, 0.0f, 1, null), Dp.constructor_impl(50f)),
                false,
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16f)),
                ButtonDefaults.buttonColors_ro_MJ88(
                    ColorKt.Color(4278556265L),
                    Color.Companion.getWhite_0d7_KjU(),
                    0L,
                    0L,
                    composer,
                    ButtonDefaults.`$stable` shl 12 or 0x36,
                    12
                ),
                ButtonDefaults.buttonElevation_R_JCAzs(
                    Dp.constructor_impl(4f),
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    composer,
                    ButtonDefaults.`$stable` shl 15 or 6,
                    30
                ),
                null,
                PaddingKt.PaddingValues_0680j_4(Dp.constructor_impl(0f)),
                null,
                `ComposableSingletons$TeacherLoginScreenKt`.`getLambda_7$app_release`(),
                composer,
                817889334,
                324
            )
            // 8dp between the register button and the about link.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(8f)), composer, 6)
            composer.startReplaceGroup(1915506014)
            ComposerKt.sourceInformation(composer, "CC(remember):TeacherLoginScreen.kt#9igjgp")
            // As with register, this lambda is made once and only raises the about dialog flag.
            var aboutClick = composer.rememberedValue()
            if (aboutClick === Composer.Empty) {
                val onClick: () -> Unit = { showAboutDialogState.value = true }
                aboutClick = onClick
                composer.updateRememberedValue(aboutClick)
            }
            composer.endReplaceGroup()
            // The text button gets only a 4dp top padding and spans the full width.
            ButtonKt.TextButton(
                aboutClick as () -> Unit,
                PaddingKt.`padding_qDBjuR0$default`(
                    SizeKt.`fillMaxWidth$default`(Modifier, 0.0f, 1, null),
                    0.0f,
                    Dp.constructor_impl(4f),
                    0.0f,
                    0.0f,
                    13,
                    null
                ),
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$TeacherLoginScreenKt`.`getLambda_8$app_release`(),
                composer,
                805306422,
                508
            )
            composer.endReplaceGroup()
        }
        // Markers close in reverse order of opening. The two before endNode belong to the column's
        // content, and the three after it belong to the node, layout and column wrappers.
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Closes the node begun by startReusableNode. Every path through the branches above must
        // reach it.
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Ends the trace event only if one was started at entry.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
