package ixlavik.tournaments

// Legality of the module at the given index in a rack; modules missing from the compacted index count as legal
internal class RackLegality(
  private val compactedIndex: Map<Int, Int>,
  private val rackStartIndex: Int,
  private val legality: List<Boolean>
) : (Int) -> Boolean {
  /**
   * moduleIndex is rack-relative; adding rackStartIndex gives the key into compactedIndex.
   */
  override fun invoke(moduleIndex: Int): Boolean
    = compactedIndex[rackStartIndex + moduleIndex]?.let { legality[it] } ?: true
}
