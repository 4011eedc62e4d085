package ixlavik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList

import eve.data.ShipType

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.storage.FittingRepository
import ixlavik.storage.StoredFit
import ixlavik.ui.fiteditor.initialSubsystems
import ixlavik.ui.fiteditor.initialTacticalMode

class FitsContext(
    private val repo: FittingRepository,
    private val fittingEngine: FittingEngine,
    private val changeListener: ChangeListener,
) {

    /**
     * Sorted by id so the initial list order doesn't depend on the order the repository returns
     * fits in.
     */
    private val mutableHandles = repo.fits.sortedBy { it.id }.map { FitHandleImpl(it) }.toMutableStateList()

    val handles: List<FitHandle>
        get() = mutableHandles

    internal val handleById: MutableMap<Int, FitHandle> = mutableHandles.associateBy { it.fitId }.toMutableMap()

    private val engineFitLoadingMutex = Mutex()

    /**
     * Compose readers of `handlesKey` recompose each time this is incremented.
     */
    private var _handlesKey by mutableIntStateOf(0)

    // Changes whenever a fit is added, renamed or deleted
    val handlesKey: Any
        get() = _handlesKey

    private val handleByEngineFit: MutableMap<Fit, FitHandle> = mutableMapOf()






    suspend fun add(storedFit: StoredFit): FitHandle {
        repo.addFit(storedFit)

        val stored = FitHandleImpl(storedFit)
        mutableHandles.add(stored)
        handleById[stored.fitId] = stored
        _handlesKey += 1

        changeListener.onFitAdded(stored)

        return stored
    }

    @Suppress("DuplicatedCode")
    suspend fun addEmpty(name: String, shipType: ShipType): FitHandle {
        val storedFit = StoredFit.newEmpty(
            name = name, label = null, shipType = shipType,
            tacticalMode = initialTacticalMode(shipType),
            subsystems = initialSubsystems(shipType),
        )
        return add(storedFit)
    }


    suspend fun duplicate(fitHandle: FitHandle, name: String): FitHandle {
        return add(
            fitHandle.requireStoredFit().copy(
                id = null,
                name = name,
            )
        )
    }

    suspend fun setName(handle: FitHandle, name: String) {
        handle.replaceStoredFit {
            it.copy(name = name)
        }
        _handlesKey += 1

        changeListener.onFitNameChanged(handle)
    }

    suspend fun setSkillSet(handle: FitHandle, skillSetHandle: SkillSetHandle?) {
        setSkillSet(listOf(handle), skillSetHandle)
    }

    suspend fun setSkillSet(handles: Collection<FitHandle>, skillSetHandle: SkillSetHandle?) {

        // Only fits already loaded into the engine need their skills updated there
        val engineFits = handles.mapNotNull { (it as FitHandleImpl).engineFit }
        // When none of the fits is loaded, the engine is not modified at all.
        if (engineFits.isNotEmpty()) {
            val engineSkillSet = IxlavikContext.skillSets.engineSkillSetOf(skillSetHandle)
            fittingEngine.modify {
                engineFits.forEach { setSkillSet(it, engineSkillSet) }
            }
        }

        handles.forEach { fitHandle ->
            fitHandle.replaceStoredFit {
                it.copy(skillSetId = skillSetHandle?.skillSetId)
            }
        }


    }

    private suspend fun save(fit: Fit) {

        val fitHandle = handleOf(fit)
        fitHandle.replaceStoredFit {
            StoredFit.withUpdatesFrom(it, fit) { entry ->
                handleByEngineFit[entry]!!.fitId
            }
        }
    }

    private suspend fun FitHandle.replaceStoredFit(updated: (StoredFit) -> StoredFit) {
        this as FitHandleImpl
        val current = requireStoredFit()
        val new = updated(current)
        // The repository is written first; if that throws, the handle keeps its previous stored
        // fit.
        repo.updateFit(current, new)
        storedFit = new
    }

    suspend fun delete(handles: Collection<FitHandle>) {

        // Handles already deleted have no stored fit and are skipped.
        repo.deleteFits(handles.mapNotNull { it.storedFit })

        mutableHandles.removeAll(handles.toSet())
        handles.forEach {
            handleById.remove(it.fitId)
        }

        val affectedFits = mutableSetOf<Fit>()

        val deletedEngineFits = handles.mapNotNull { (it as FitHandleImpl).engineFit }.toSet()

        // Dropped before engine removal so `handleOf` no longer resolves the deleted fits.
        handleByEngineFit.keys.removeAll(deletedEngineFits)

        fittingEngine.modify {
            deletedEngineFits.forEach {
                affectedFits.addAll(remove(it))
            }
        }


        // Clearing both fields keeps engineFitOf and storedFitOf from finding a stored fit or
        // engine fit through a deleted handle.
        handles.forEach {
            it as FitHandleImpl
            it.storedFit = null
            it.engineFit = null
        }

        _handlesKey += 1

        changeListener.onFitsDeleted(handles, affectedFits)
    }




    suspend fun engineFitOf(handle: FitHandle): Fit {
        handle as FitHandleImpl
        handle.engineFit?.let { return it }
        // Loads are serialized so two callers can't load the same fit twice; the check inside the
        // lock catches a load that finished while this caller waited.
        return engineFitLoadingMutex.withLock {
            // Another caller may have loaded it while we waited for the lock
            handle.engineFit?.let { return it }

            val loaded = loadInto(handle.requireStoredFit(), fittingEngine)

            return@withLock loaded
        }
    }

    fun loadedEngineFitOf(handle: FitHandle): Fit? =
        (handle as FitHandleImpl).engineFit

    fun storedFitOf(handle: FitHandle): StoredFit =
        (handle as FitHandleImpl).requireStoredFit()

    fun handleOf(fit: Fit): FitHandle =
        checkNotNull(handleByEngineFit[fit]) { "No fit handle exists for fit $fit" }

    fun handleById(id: Int): FitHandle? =
        handleById[id]




    // Loads the fit together with all the fits it depends on that aren't loaded yet
    private suspend fun loadInto(storedFit: StoredFit, fittingEngine: FittingEngine): Fit {
        val thisFitId = storedFit.id!!

        // The result must include this fit's own handle, or the final lookup in `loaded` fails.
        val dependencyFits = handleById[thisFitId]!!.bsfSequence { fitHandle ->
            storedFitOf(fitHandle).dependencyFitIds().map { handleById[it]!! }
        }.toSet()

        val loaded = mutableMapOf<Int, Fit>()
        val toLoadFitEffects = mutableListOf<FitHandle>()

        dependencyFits.forEach { fitHandle ->
            if ((fitHandle as FitHandleImpl).engineFit == null) {
                toLoadFitEffects.add(fitHandle)
            } else {
                loaded[fitHandle.fitId] = fitHandle.engineFit!!
            }
        }

        // All missing fits are created first so that any fit in `loaded`, including one in a
        // dependency cycle, exists before cross-fit effects are applied below.
        toLoadFitEffects.forEach { fitHandle ->
            val fit = (fitHandle as FitHandleImpl).requireStoredFit()
            loaded[fitHandle.fitId] = loadSelfEffects(fit, fittingEngine)
        }
        toLoadFitEffects.forEach { fitHandle ->
            val fit = loaded[fitHandle.fitId]!!
            val toLoadFit = (fitHandle as FitHandleImpl).requireStoredFit()
            loadEffectsFromDependencyFits(toLoadFit, fit, fittingEngine, loaded)
        }

        // Handles get their engine fit only after every fit's effects are applied, because the
        // lock-free check in engineFitOf would otherwise return a half-loaded fit.
        toLoadFitEffects.forEach { fitHandle ->
            val fit = loaded[fitHandle.fitId]!!
            (fitHandle as FitHandleImpl).engineFit = fit
            handleByEngineFit[fit] = fitHandle
        }

        return loaded[thisFitId]!!
    }




    // Fits modified by the block are saved even if the block throws
    suspend fun <T> modifyAndSave(block: FittingEngine.ModificationScope.() -> T): T {
        var scope: FitSavingModificationScope? = null
        // If `modify` throws before the block runs, `scope` stays null and nothing is saved.
        return try {
            fittingEngine.modify {
                (FitSavingModificationScope(fittingEngine, this).also { scope = it }).block()
            }
        } catch (e: Throwable) {
            // Fits changed before the failure are still written to the repository, then the
            // original error is rethrown.
            scope?.modifiedFits?.forEach { e -> save(e) }
            throw e
        }.also {
            scope?.modifiedFits?.forEach { e -> save(e) }
        }
    }




    fun <T> temporarilyFit(shipType: ShipType, block: suspend TempFittingScope.() -> T): T {
        val scope = TempFittingScope(fittingEngine, shipType)

        // Blocks the calling thread until the block finishes.
        return runBlocking { scope.block() }
    }






    @Composable
    fun rememberTempFittingScope(contextFit: Fit, shipType: ShipType): TempFittingScope =
        remember(contextFit, shipType) {
            TempFittingScope(fittingEngine, shipType)
        }.also {
            DisposableEffect(it) {
                onDispose { it.dispose() }
            }
        }

    interface ChangeListener {

        fun onFitNameChanged(fitHandle: FitHandle)

        fun onFitAdded(fitHandle: FitHandle)

        fun onFitsDeleted(deletedFitHandles: Collection<FitHandle>, affectedFits: Collection<Fit>)

    }

}
