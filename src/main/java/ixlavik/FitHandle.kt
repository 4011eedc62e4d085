package ixlavik

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import ixlavik.fitting.Fit
import ixlavik.storage.StoredFit

/**
 * A saved fit, as the rest of the program refers to it; it stays valid (and [isDeleted]) after the
 * fit is deleted.
 */
@Stable
interface FitHandle {
    /**
     * Kept readable after deletion, unlike name and shipTypeId.
     */
    val fitId: Int
    val name: String
    val shipTypeId: Int
    val isDeleted: Boolean
    val storedFit: StoredFit?
    fun requireStoredFit(): StoredFit
}

internal class FitHandleImpl(storedFit: StoredFit) : FitHandle {
    /**
     * Becomes null once the fit is deleted.
     */
    override var storedFit: StoredFit? by mutableStateOf(storedFit)

    /**
     * The fit in the fitting engine, once it is loaded there.
     */
    var engineFit: Fit? = null

    /**
     * Read once at construction. A StoredFit without an id throws here, so only a fit that already
     * has an id gets a handle.
     */
    override val fitId: Int = storedFit.id!!

    /**
     * name and shipTypeId throw IllegalStateException once the fit is deleted; check isDeleted
     * first.
     */
    override val name: String
        get() = requireStoredFit().name

    override val shipTypeId: Int
        get() = requireStoredFit().shipTypeId

    /**
     * With structural equality, readers recompose only when the deleted flag flips, not on every
     * change to storedFit.
     */
    override val isDeleted: Boolean by derivedStateOf(structuralEqualityPolicy()) { this.storedFit == null }

    override fun requireStoredFit(): StoredFit =
        storedFit ?: error("Fit has been deleted")

    /**
     * Never throws, even after deletion.
     */
    override fun toString() =
        storedFit?.name ?: "Deleted fit"
}
