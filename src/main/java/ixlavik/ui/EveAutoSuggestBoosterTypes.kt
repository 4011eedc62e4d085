/*
 * Builds booster-type suggestions from eveData.boosterTypes, keyed by name, with minChars of 2.
 */
package ixlavik.ui

import eve.data.BoosterType
import eve.data.ordering.AGENCY_BOOSTER_COMPARATOR
import eve.data.ordering.CLASSIC_BOOSTER_COMPARATOR
import ixlavik.utils.autoSuggest

internal fun EveAutoSuggest.boosterTypeSuggest() =
   eveData.boosterTypes.autoSuggest(
      minChars = 2,
      BoosterType::name,
      comparator = CLASSIC_BOOSTER_COMPARATOR.then(AGENCY_BOOSTER_COMPARATOR)
         .then(compareBy { it.name })
   )
