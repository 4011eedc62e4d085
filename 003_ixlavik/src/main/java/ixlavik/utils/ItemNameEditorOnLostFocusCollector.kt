package ixlavik.utils

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ItemNameEditorOnLostFocusCollector<T : Any?>(
    private val hasFocus: Ref.BooleanRef,
    private val onEditingFinished: () -> Unit,
    private val calledOnEditingFinished: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        val interaction = value
        when (interaction) {
            is FocusInteraction.Focus -> hasFocus.element = true
            is FocusInteraction.Unfocus -> {
                // Only a focus-to-unfocus transition finishes editing; an Unfocus without a prior
                // Focus is ignored.
                if (hasFocus.element) {
                    callOnEditingFinished(onEditingFinished, calledOnEditingFinished)
                }
                // Reset so a repeated Unfocus doesn't finish editing twice.
                hasFocus.element = false
            }
        }
    }
}
