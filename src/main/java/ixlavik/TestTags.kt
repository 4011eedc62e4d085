/*
 * Builds the tags tests use to find rows of the fit editor, from a subsystem kind's name in lower
 * case or from indexes; for example, effect 0 and module 2 give command-effect-row-0-module-2, and
 * the charge tag appends -charge.
 */
package ixlavik

import eve.data.SubsystemType

/**
 * The tags by which tests find parts of the UI.
 */
object TestTags {

    object FitEditor {
        fun subsystemRow(kind: SubsystemType.Kind) = "subsystem-row-${kind.name.lowercase()}"

        fun commandEffectRow(index: Int) = "command-effect-row-$index"

        fun commandEffectAffectingModuleRow(effectIndex: Int, moduleIndex: Int) =
            "command-effect-row-$effectIndex-module-$moduleIndex"

        fun commandEffectAffectingModuleChargeRow(effectIndex: Int, moduleIndex: Int) =
            "command-effect-row-$effectIndex-module-$moduleIndex-charge"
    }

}
