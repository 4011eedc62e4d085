package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * [ModifierNodeElement] for attaching [TooltipGuestNode] to a composable.
 *
 * @param content The tooltip content to be displayed
 * @param delayMillis Delay before showing popup on this guest
 * @param tooltipPlacement Placement relative to guest's parent
 */
internal class TooltipGuestElement(
    private val content: @Composable () -> Unit,
    private val delayMillis: Int,
    private val tooltipPlacement: EasyTooltipPlacement
) : ModifierNodeElement<TooltipGuestNode>() {

    override fun create(): TooltipGuestNode = TooltipGuestNode(content, delayMillis, tooltipPlacement)

    /**
     * Compose calls this instead of create when the new element is not equal to the previous one.
     * The existing node and its state are kept.
     */
    override fun update(node: TooltipGuestNode) {
        // Pass the latest values to the existing node
        node.update(content, delayMillis, tooltipPlacement)
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "tooltipGuest"
        properties["delayMillis"] = delayMillis
        properties["tooltipPlacement"] = tooltipPlacement
    }

    /**
     * Two [TooltipGuestElement] instances are equal if they have the same [content],
     * [delayMillis] and [tooltipPlacement] values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TooltipGuestElement) return false

        // Lambdas compare by reference, so a new content instance makes the elements unequal and
        // leads to update.
        return content == other.content &&
                delayMillis == other.delayMillis &&
                tooltipPlacement == other.tooltipPlacement
    }

    /**
     * This uses the same three fields as equals, keeping equal elements' hashes equal.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + delayMillis
        result = 31 * result + tooltipPlacement.hashCode()
        return result
    }
}
