/*
 * Stores a module's spoolup cycle count as an extra attribute and applies it back to a module. A
 * count of -1 stands for the module's maximum, resolved only when applied.
 */
package ixlavik.storage

import java.io.DataInput
import java.io.DataOutput
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module

class SpoolupCycles(private val count: Int) : ExtraAttribute<Module> {
    override val id: Int
        get() = ExtraAttributes.SPOOLUP_CYCLES

    override fun write(output: DataOutput) {
        output.writeInt(count)
    }

    override fun applyTo(modificationScope: FittingEngine.ModificationScope, target: Module) {
        val cycles: Int
        val maxProperty = target.maxSpoolupCycles
        // A module with no maximum spoolup property gets nothing set.
        if (maxProperty == null) {
            return  // We can silently ignore this attribute, the module has no spoolup.
        }

        // For MAX, the target's maximum is converted with toInt, e.g. a maximum of 10 gives 10
        // cycles; any other count is used as is.
        if (count == MAX_COUNT) {
            cycles = maxProperty.value.toInt()
        } else {
            cycles = count
        }

        target.setSpoolupCycles(modificationScope, cycles)
    }

    companion object {
        private const val MAX_COUNT: Int = -1
        val MAX: SpoolupCycles = SpoolupCycles(MAX_COUNT)

        fun read(input: DataInput): SpoolupCycles {
            val count = input.readInt()
            return SpoolupCycles(count)
        }

        /**
         * Captures the module's current cycles as a fixed count, never as MAX; gives null when the
         * module has no cycles set.
         */
        fun forModule(module: Module): SpoolupCycles? {
            val cycles = module.spoolupCycles
            if (cycles != null) {
                return SpoolupCycles(cycles.value.toInt())
            } else {
                return null
            }
        }
    }

}
