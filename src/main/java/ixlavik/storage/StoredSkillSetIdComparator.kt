/*
 * Orders skill sets by ascending id with compareValues, which puts a null id, if any, first.
 */
package ixlavik.storage

class StoredSkillSetIdComparator : Comparator<StoredSkillSet> {
    override fun compare(a: StoredSkillSet, b: StoredSkillSet): Int {
        return compareValues(a.id, b.id)
    }
}
