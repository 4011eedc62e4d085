/*
 * Picks the starting state and extra attributes for a module type being imported from an external
 * fit format.
 */
package ixlavik.formats

import eve.data.ModuleSlotType
import eve.data.ModuleType
import ixlavik.IxlavikContext
import ixlavik.fitting.Module
import ixlavik.storage.ExtraAttribute
import ixlavik.storage.SpoolupCycles
import ixlavik.utils.shouldNotAutoActivate

fun ModuleType.importedState(
    isOffline: Boolean = false
): Module.State {
  // Order matters here: rigs stay ONLINE even when marked offline, and otherwise offline wins.
  // After that, activable modules go ACTIVE unless shouldNotAutoActivate excludes them.
  return when {
    slotType == ModuleSlotType.RIG                          -> Module.State.ONLINE
    isOffline                                               -> Module.State.OFFLINE
    isActivable && !shouldNotAutoActivate(this@importedState) -> Module.State.ACTIVE
    else                                                    -> Module.State.ONLINE
  }
}

fun ModuleType.importedExtraAttributes(): List<ExtraAttribute<Module>> =
    when {
      // Modules that have spoolup cycles start at maximum spoolup.
      hasAttribute(IxlavikContext.eveData.attributes.spoolupCycles) -> listOf(SpoolupCycles.MAX)
      else                                      -> emptyList()
    }
