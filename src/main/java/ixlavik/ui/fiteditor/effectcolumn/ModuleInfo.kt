/*
 * Holds what the effect column needs about a fitted module: the fit, its applied effects by
 * property, the module, and a count that may be null.
 */
package ixlavik.ui.fiteditor.effectcolumn

import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.fitting.Module

class ModuleInfo(
    override val fit: Fit,
    override val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
    val module: Module,
    val moduleCount: Int?
) : AffectingItemInfo
