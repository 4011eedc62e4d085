package compose.utils

/**
 * Default for when no TooltipHost is provided; calling it always throws rather than returning a
 * host.
 */
internal object EasyTooltipLocalTooltipHostClosure : () -> TooltipHostImpl {
    override fun invoke(): TooltipHostImpl = error("No TooltipHost provided")
}
