package ixlavik.ui.fiteditor

import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.RemoteEffect

/**
 * A receiver type implementing the [FitActions] interface for
 * friendly effect modifications.
 */
private object FriendlyEffectFitActions : RemoteEffectFitActions() {
    /**
     * The add and remove overrides below must act on this same friendly list.
     */
    override val Fit.effects: List<RemoteEffect> get() = this.friendlyEffects
    override fun FittingEngine.ModificationScope.addRemoteEffect(
        targetFit: Fit,
        sourceFit: Fit,
        slotIndex: Int,
    ): RemoteEffect {
        return this.addFriendlyEffect(targetFit, sourceFit, slotIndex)
    }

    override fun FittingEngine.ModificationScope.removeRemoteEffect(remoteEffect: RemoteEffect) {
        // The target fit comes from the effect itself, so only the effect is passed.
        return this.removeFriendlyEffect(remoteEffect.target, remoteEffect)
    }
}
