/*
 * Wraps either a stored fit or a stored skill set as one repository item type.
 */
package ixlavik.storage

internal sealed interface FitRepoItem {
    data class Fit(val storedFit: StoredFit) : FitRepoItem
    data class SkillSet(val storedSkillSet: StoredSkillSet) : FitRepoItem
}
