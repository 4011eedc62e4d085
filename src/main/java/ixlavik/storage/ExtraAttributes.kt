/*
 * Maps extra module attribute ids to their read functions and collects the extra attributes for a
 * module; reading looks up a function by id.
 */
package ixlavik.storage

import java.io.DataInput
import ixlavik.fitting.Module
import ixlavik.utils.addNotNull

internal object ExtraAttributes {
    const val SPOOLUP_CYCLES = 1

    private val MODULE_READ_FUNCTION_BY_ID: Map<Int, (DataInput) -> ExtraAttribute<Module>> = mapOf(
        SPOOLUP_CYCLES to SpoolupCycles.Companion::read,
    )

    /**
     * Ids come from stored data, so an id with no read function is treated as a corrupt stored fit
     * rather than skipped.
     */
    fun readerForModuleById(id: Int): (DataInput) -> ExtraAttribute<Module> {
        val readFunction = MODULE_READ_FUNCTION_BY_ID[id]
        if (readFunction != null) return readFunction
        throw CorruptStoredFit("Unknown extra module attribute id: $id")
    }

    fun forModule(module: Module): List<ExtraAttribute<Module>> = buildList {
        addNotNull(SpoolupCycles.forModule(module))
    }
}
