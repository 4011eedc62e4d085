/*
 * Connects the shared projected-effects section to a fit's hostile effects. A private
 * RemoteEffectFitActions object reads hostileEffects and sends add and remove requests to the
 * hostile-effect methods of the fit. HostileEffectsSection passes that object, the list and the
 * "Hostile" label to ProjectedEffectsSection.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.RemoteEffect

/**
 * A receiver type implementing the [FitActions] interface for
 * hostile effect modifications.
 */
private object HostileEffectFitActions : RemoteEffectFitActions() {
    override val Fit.effects: List<RemoteEffect> get() = this.hostileEffects
    override fun FittingEngine.ModificationScope.addRemoteEffect(
        targetFit: Fit,
        sourceFit: Fit,
        slotIndex: Int,
    ): RemoteEffect {
        return targetFit.addHostileEffect(sourceFit, slotIndex)
    }

    override fun FittingEngine.ModificationScope.removeRemoteEffect(remoteEffect: RemoteEffect) {
        // Removal is sent to the effect's own target fit, so the method needs no fit argument.
        return remoteEffect.target.removeHostileEffect(remoteEffect)
    }
}

@Composable
fun GridScope.HostileEffectsSection(firstRowIndex: Int, isFirst: Boolean = false, fit: Fit): Int =
    ProjectedEffectsSection(firstRowIndex, isFirst, fit, fit.hostileEffects, "Hostile", HostileEffectFitActions)
