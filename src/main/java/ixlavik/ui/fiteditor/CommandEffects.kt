/*
 * Builds the fit editor's section listing the fits that apply command effects to the edited fit.
 * CommandEffectsSection gives the shared RemoteEffectsSection the fit's commandEffects,
 * CommandEffectFitActions to add and remove them, and EditedCommandEffectRow for picking a new
 * source fit. That row's autosuggest searches fits by name. It keeps only fits whose ship type can
 * fit command bursts, and skips the edited fit and fits already commanding it.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString

import compose.widgets.GridScope

import ixlavik.FitHandle
import ixlavik.TestTags
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.RemoteEffect
import ixlavik.utils.AutoSuggest

private val EditedCommandEffectRow = object: EditedRemoteEffectRow<RemoteEffectSelection.Fit> {
    override fun content(
        onRemoteEffectSelected: (RemoteEffectSelection.Fit) -> Unit,
        onEditingCancelled: () -> Unit
    ): @Composable GridScope.GridRowScope.() -> Unit = {
        EditedRowContent {
            val commandFitsAutoSuggest = rememberCommandingFitsAutoSuggest(LocalFit.current)
            // Keyed on the inner suggester, so the wrapper is rebuilt only when that changes; a
            // null result passes through unwrapped.
            val fitSelectionAutoSuggest = remember(commandFitsAutoSuggest) {
                AutoSuggest { input ->
                    commandFitsAutoSuggest(input)?.map { RemoteEffectSelection.Fit(it) }
                }
            }
            RemoteEffectSelector(
                "Command fit name",
                fitSelectionAutoSuggest,
                onRemoteEffectSelected,
                onEditingCancelled,
            )
        }
    }
}

@Composable
private fun rememberCommandingFitsAutoSuggest(fit: Fit): suspend (input: String) -> List<FitHandle>? {
    val commandingFits = fit.commandEffects
    // The ignored set is rebuilt only when the fit or its commandEffects list changes.
    return remember(fit, commandingFits) {
        // Fits already commanding this one, and the fit itself, are not suggested
        val ignoredFitHandles = commandingFits.mapTo(mutableSetOf()) { IxlavikContext.fits.handleOf(it.source) }
        // Adding the fit's own handle keeps a fit from being offered as its own commander.
        ignoredFitHandles.add(IxlavikContext.fits.handleOf(fit))
        AutoSuggest { input ->
            with(IxlavikContext) {
                // A null from queryFits stays null; otherwise each handle must pass both checks.
                queryFits(input)?.filter {
                    val shipType = eveData.shipType(it.shipTypeId)
                    eveData.canFitCommandBursts(shipType) && it !in ignoredFitHandles
                }
            }
        }
    }
}

@Composable
fun GridScope.CommandEffectsSection(firstRowIndex: Int, isFirst: Boolean = false, fit: Fit): Int =
    RemoteEffectsSection(
        firstRowIndex,
        isFirst,
        fit,
        fit.commandEffects,
        AnnotatedString("Command Fits"),
        CommandEffectFitActions,
        TestTags.FitEditor::commandEffectRow,
        TestTags.FitEditor::commandEffectAffectingModuleRow,
        TestTags.FitEditor::commandEffectAffectingModuleChargeRow,
        null,
        null,
        null,
        null,
        "Empty Command Fit Slot",
        "command-effect-row-empty",
        { null },
        EditedCommandEffectRow,
    )

/**
 * Binds the generic remote-effect add and remove operations to a fit's command effects.
 */
object CommandEffectFitActions : RemoteEffectFitActions() {
    override val Fit.effects: List<RemoteEffect> get() = this.commandEffects

    override fun FittingEngine.ModificationScope.addRemoteEffect(
        targetFit: Fit,
        sourceFit: Fit,
        slotIndex: Int,
    ): RemoteEffect = targetFit.addCommandEffect(sourceFit, slotIndex)

    // Removal goes through the effect's own target rather than a fit passed in.
    override fun FittingEngine.ModificationScope.removeRemoteEffect(remoteEffect: RemoteEffect) =
        remoteEffect.target.removeCommandEffect(remoteEffect)
}
