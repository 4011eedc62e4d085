/*
 * Builds cargo item-type suggestions keyed by name, ordered first by item kind and then by a
 * per-pair comparator within each kind.
 */
package ixlavik.ui

import eve.data.ChargeType
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.MaterialType
import ixlavik.utils.autoSuggest

internal fun EveAutoSuggest.cargoItemTypeSuggest() =
   eveData.cargoItemTypes.autoSuggest(
      minChars = 2,
      EveItemType::name,
      comparator = Comparator<EveItemType> { left, right ->
         if (left is ChargeType && right is ChargeType) CHARGE_TYPE_AUTOSUGGEST_COMPARATOR.compare(left, right) else {
            // Kind ranks are compared first, so only same-kind non-charge pairs reach this branch;
            // name settles any tie the standard comparator leaves.
            val stdComparatorResult = stdAutoSuggestComparator.compare(left, right)
            if (stdComparatorResult != 0) return@Comparator stdComparatorResult

            left.name.compareTo(right.name)
         }
      }.let { comparator ->
         // Group by item kind first: charges, materials, implants, then everything else
         compareBy<EveItemType>{
            // A ChargeType gets 0 before any other check, so a MaterialType (1) always follows
            // charges and precedes an ImplantType (2).
            when(it) {
               is ChargeType -> 0
               is MaterialType -> 1
               is ImplantType -> 2
               else -> 3
            }
         }.then(comparator)
      }
   )
