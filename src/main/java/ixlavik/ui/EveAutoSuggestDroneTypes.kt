/*
 * Builds drone-type suggestions by name with the standard comparator and sortMatchesAfterCriteria
 * set.
 */
package ixlavik.ui

import eve.data.DroneType
import ixlavik.utils.autoSuggest

internal fun EveAutoSuggest.droneTypeSuggest() =
   eveData.droneTypes.autoSuggest(
      minChars = 2,
      DroneType::name,
      comparator = stdAutoSuggestComparator,
      sortMatchesAfterCriteria = true
   )
