/*
 * A stateless singleton that returns the subsystem's structureHpFlatBonus attribute property, or
 * null when it is absent.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Subsystem

internal object StructureHitpointsFlatBonusProperty {
    @Composable
    operator fun invoke(subsystem: Subsystem): AttributeProperty<Double>? = subsystem.structureHpFlatBonus
}
