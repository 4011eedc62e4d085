/*
 * An attribute with an id that can write itself and apply to a target within a modification scope.
 */
package ixlavik.storage

import java.io.DataOutput
import ixlavik.fitting.FittingEngine

sealed interface ExtraAttribute<T> {
    fun write(output: DataOutput)
    val id: Int

    fun applyTo(modificationScope: FittingEngine.ModificationScope, target: T)
}
