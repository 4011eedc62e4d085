package ixlavik.utils

/**
 * A name for a copy of the item named [name] that none of [existingNames] has:
 * "Name copy", then "Name copy 2" and so on; a copy of "Name copy" is named like a copy of "Name".
 */
fun copyName(name: String, existingNames: Sequence<String>): String {
    // Made a set once for the repeated lookups below.
    val names = existingNames.toSet()
    // "Fit copy 3" gives the base "Fit"; if "Fit copy" is taken, the result is "Fit copy 2".
    val baseName = Regex("^(.*) copy(?: \\d+)?$").matchEntire(name)?.groupValues?.get(1) ?: name
    return generateSequence(1) { it + 1 }
        .map { if (it == 1) "$baseName copy" else "$baseName copy $it" }
        .first { it !in names }
}
