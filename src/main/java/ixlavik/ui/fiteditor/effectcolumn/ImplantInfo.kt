/*
 * Holds what the effect column needs about an implant: the fit, its applied effects by property,
 * and the implant.
 */
package ixlavik.ui.fiteditor.effectcolumn

import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.fitting.Implant

class ImplantInfo(
    override val fit: Fit,
    override val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
    val implant: Implant
) : AffectingItemInfo
