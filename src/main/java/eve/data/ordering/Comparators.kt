package eve.data.ordering

import eve.data.BoosterType
import eve.data.EveItemType
import eve.data.ImplantType

/**
 * Orders the types whose names [pattern] matches by the rest of the name (the family), then by the
 * rank of the matched token (its index in [ranks], or its number if [ranks] is null); the types
 * whose names do not match come after them, all equal, for the next comparator to order.
 */
private fun <T : EveItemType> familyRankComparator(pattern: Regex, ranks: List<String>? = null): Comparator<T> {
    // Group 1 is the rank token, and the family is the name without it. "Ocular Filter - Basic"
    // gives family "Ocular Filter - " and rank 0.
    fun familyAndRank(type: T): Pair<String, Int>? {
        val token = pattern.find(type.name)?.groups?.get(1) ?: return null
        // With no ranks, the token's digits are the rank: "… RS-601" ranks 601.
        return type.name.removeRange(token.range) to (ranks?.indexOf(token.value) ?: token.value.toInt())
    }
    // Families compare as strings, so one family's types sit together, ordered by rank; null (no
    // match) sorts after every match.
    return compareBy(nullsLast(compareBy({ it.first }, { it.second }))) { type: T -> familyAndRank(type) }
}

/** Hardwirings by their number: "… RS-601" before "… RS-603". */
val IMPLANT_NUMBERS_COMPARATOR: Comparator<ImplantType> = familyRankComparator(Regex("[A-Z]{2}-(\\d+)$"))

/** Attribute implants by grade: "Ocular Filter - Basic" before "Ocular Filter - Standard". */
val LEARNING_IMPLANTS_COMPARATOR: Comparator<ImplantType> =
    familyRankComparator(Regex(" - (Basic|Standard|Improved|Advanced|Elite)$"), listOf("Basic", "Standard", "Improved", "Advanced", "Elite"))

/** Pirate implants of one slot by grade: "Low-grade Slave Alpha" before "Mid-grade Slave Alpha". */
val SAME_SLOT_PIRATE_IMPLANTS_COMPARATOR: Comparator<ImplantType> =
    familyRankComparator(Regex("^(Low|Mid|High)-grade "), listOf("Low", "Mid", "High"))

/** Pirate implants of one set by slot: "High-grade Slave Alpha" before "High-grade Slave Beta". */
val SAME_TYPE_PIRATE_IMPLANTS_COMPARATOR: Comparator<ImplantType> =
    familyRankComparator(Regex(" (Alpha|Beta|Gamma|Delta|Epsilon|Omega)$"), listOf("Alpha", "Beta", "Gamma", "Delta", "Epsilon", "Omega"))

/** Boosters by grade: "Synth Blue Pill Booster" before "Standard Blue Pill Booster". */
val CLASSIC_BOOSTER_COMPARATOR: Comparator<BoosterType> =
    familyRankComparator(Regex("^(Synth|Standard|Improved|Strong) "), listOf("Synth", "Standard", "Improved", "Strong"))

/** Agency boosters by dose: "… Dose I" before "… Dose II". */
val AGENCY_BOOSTER_COMPARATOR: Comparator<BoosterType> =
    familyRankComparator(Regex(" Dose (I|II|III|IV)$"), listOf("I", "II", "III", "IV"))
