/*
 * Orders fits by ascending id; a fit without an id throws at the !!.
 */
package ixlavik.storage

class StoredFitIdComparator : Comparator<StoredFit> {
    override fun compare(a: StoredFit, b: StoredFit): Int {
        return compareValues(a.id!!, b.id!!)
    }
}
