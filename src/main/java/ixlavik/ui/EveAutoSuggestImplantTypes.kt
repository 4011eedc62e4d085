/*
 * Builds implant-type suggestions keyed by name, ordered by a chain of implant comparators with
 * name as the final tiebreak.
 */
package ixlavik.ui

import eve.data.ImplantType
import eve.data.ordering.IMPLANT_NUMBERS_COMPARATOR
import eve.data.ordering.LEARNING_IMPLANTS_COMPARATOR
import eve.data.ordering.SAME_SLOT_PIRATE_IMPLANTS_COMPARATOR
import eve.data.ordering.SAME_TYPE_PIRATE_IMPLANTS_COMPARATOR
import ixlavik.utils.autoSuggest

internal fun EveAutoSuggest.implantTypeSuggest() =
   eveData.implantTypes.autoSuggest(
      minChars = 2,
      ImplantType::name,
      comparator = IMPLANT_NUMBERS_COMPARATOR
         .then(LEARNING_IMPLANTS_COMPARATOR)
         .then(SAME_SLOT_PIRATE_IMPLANTS_COMPARATOR)
         .then(SAME_TYPE_PIRATE_IMPLANTS_COMPARATOR)
         .then(compareBy { it.name })
   )
