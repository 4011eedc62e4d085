/*
 * Connects the shared projected-effects section to a fit's friendly effects. A private
 * RemoteEffectFitActions object reads friendlyEffects and sends add and remove requests to the
 * friendly-effect methods of the fit. FriendlyEffectsSection passes that object, the list and the
 * "Friendly" label to ProjectedEffectsSection.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.RemoteEffect

/**
 * A receiver type implementing the [FitActions] interface for
 * friendly effect modifications.
 */
private object FriendlyEffectFitActions : RemoteEffectFitActions() {
    override val Fit.effects: List<RemoteEffect> get() = this.friendlyEffects
    override fun FittingEngine.ModificationScope.addRemoteEffect(
        targetFit: Fit,
        sourceFit: Fit,
        slotIndex: Int,
    ): RemoteEffect {
        return targetFit.addFriendlyEffect(sourceFit, slotIndex)
    }

    override fun FittingEngine.ModificationScope.removeRemoteEffect(remoteEffect: RemoteEffect) {
        // Removal is sent to the effect's own target fit, so the method needs no fit argument.
        return remoteEffect.target.removeFriendlyEffect(remoteEffect)
    }
}

@Composable
fun GridScope.FriendlyEffectsSection(firstRowIndex: Int, isFirst: Boolean = false, fit: Fit): Int =
    ProjectedEffectsSection(firstRowIndex, isFirst, fit, fit.friendlyEffects, "Friendly", FriendlyEffectFitActions)
