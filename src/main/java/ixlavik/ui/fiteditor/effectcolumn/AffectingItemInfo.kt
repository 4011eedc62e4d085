package ixlavik.ui.fiteditor.effectcolumn

import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

/**
 * Information about an item that applies effects: the fit it belongs to, and the effects it applies, grouped by the
 * affected property.
 */
interface AffectingItemInfo {
    val fit: Fit
    /**
     * Keyed by the affected property; a property with no entry has no effects from this item.
     */
    val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>
}
