/*
 * Builds name suggestions over a module list passed in by the caller, not one read from eveData.
 */
package ixlavik.ui

import eve.data.ModuleType
import ixlavik.utils.autoSuggest

internal fun EveAutoSuggest.moduleNameSuggest(moduleTypes: List<ModuleType>) = moduleTypes.autoSuggest(
   minChars = 2,
   ModuleType::name,
   comparator = stdAutoSuggestComparator,
   sortMatchesAfterCriteria = true
)
