package ixlavik.formats

import eve.data.toDecimalWithSignificantDigitsAtMost

/** Describes a mutated item: its base type, the mutaplasmid and the mutated attribute values. */
class EftMutationDescriptor(
  val baseTypeName: String,
  val mutaplasmidName: String,
  val attributeNamesAndValues: List<Pair<String, Double>>) {

  /**
   * Three lines: base type, then the mutaplasmid and the comma-separated attributes, each indented
   * by two spaces.
   */
  override fun toString() =
      buildString {
        appendLine(baseTypeName)
        append("  ")
        appendLine(mutaplasmidName)
        append("  ")
        // Values are rounded to at most 5 significant digits, e.g. "Damage 1.2346" for 1.234567.
        append(attributeNamesAndValues.joinToString(", ") { (attrName, value) ->
          attrName + ' ' + value.toDecimalWithSignificantDigitsAtMost(5)
        })
      }
}
