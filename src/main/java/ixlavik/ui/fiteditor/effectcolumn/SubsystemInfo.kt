/*
 * Pairs a fit with one subsystem, as the affecting-item data that subsystem effect sources read.
 */
package ixlavik.ui.fiteditor.effectcolumn

import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.fitting.Subsystem

internal class SubsystemInfo(
    override val fit: Fit,
    val subsystem: Subsystem,
) : AffectingItemInfo {

    /**
     * Reading this always throws IllegalStateException, so callers must not ask a SubsystemInfo
     * for its applied effects.
     */
    override val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>
        get() = error("Tactical modes don't display their applied effects")
}
