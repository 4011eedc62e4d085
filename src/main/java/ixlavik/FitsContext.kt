/*
 * Keeps the saved fits as Compose-observable handles that mirror the repository, and loads each
 * one into the fitting engine only when it is first needed. Each FitHandleImpl carries its current
 * StoredFit and, once loaded, its engine Fit. handleById and handleByEngineFit map ids and engine
 * fits back to handles. Edits go through replaceStoredFit, which writes the repository before
 * swapping the handle's stored fit. Adding, renaming and deleting also bump handlesKey and notify
 * the ChangeListener. Loading runs under a mutex and brings in a fit with all the fits it depends
 * on, and the private top-level functions turn StoredFit parts into engine calls, throwing
 * CorruptStoredFit for unknown item ids.
 */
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
import ixlavik.utils.bfsSequence
import eve.data.Attribute
import eve.data.DroneType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ModuleType
import eve.data.Mutaplasmid
import eve.data.SubsystemType
import eve.data.utils.ValueByEnum
import ixlavik.fitting.Module
import ixlavik.storage.CorruptStoredFit

class FitsContext(
    private val repo: FittingRepository,
    private val fittingEngine: FittingEngine,
    private val changeListener: ChangeListener,
) {

    /**
     * Built from the repository's fits sorted by id at construction; later additions are appended
     * at the end. Being a snapshot state list, it lets Compose readers of handles recompose when
     * fits are added or removed.
     */
    private val mutableHandles = repo.fits.sortedBy { it.id }.map { FitHandleImpl(it) }.toMutableStateList()

    val handles: List<FitHandle>
        get() = mutableHandles

    /**
     * Kept in step with mutableHandles by add and delete; loadInto relies on every dependency id
     * having an entry here.
     */
    internal val handleById: MutableMap<Int, FitHandle> = mutableHandles.associateBy { it.fitId }.toMutableMap()

    /**
     * Makes loads happen one at a time, so two callers asking for the same unloaded fit cannot
     * load it into the engine twice.
     */
    private val engineFitLoadingMutex = Mutex()

    /**
     * Snapshot-backed counter; incrementing it is what makes handlesKey observers recompose.
     */
    private var _handlesKey by mutableIntStateOf(0)

    // Changes whenever a fit is added, renamed or deleted
    val handlesKey: Any
        get() = _handlesKey

    /**
     * Reverse index from engine fit to handle. Entries are added only by loadInto and removed by
     * delete, so only fits loaded through this class can be resolved by handleOf and save.
     */
    private val handleByEngineFit: MutableMap<Fit, FitHandle> = mutableMapOf()






    /**
     * The repository is written before the handle is created and indexed, so an exception from
     * addFit leaves no handle behind and fires no listener.
     */
    suspend fun add(storedFit: StoredFit): FitHandle {
        repo.addFit(storedFit)

        val fitHandle = FitHandleImpl(storedFit)
        mutableHandles.add(fitHandle)
        handleById[fitHandle.fitId] = fitHandle
        _handlesKey += 1

        changeListener.onFitAdded(fitHandle)

        return fitHandle
    }

    /**
     * Fills the tactical mode and subsystems with the ship type's initial values, so ships that
     * need them start with a complete setup.
     */
    @Suppress("DuplicatedCode")
    suspend fun addEmpty(name: String, shipType: ShipType): FitHandle {
        val storedFit = StoredFit.newEmpty(
            name = name, label = null, shipType = shipType,
            tacticalMode = initialTacticalMode(shipType),
            subsystems = initialSubsystems(shipType),
        )
        return add(storedFit)
    }


    /**
     * Clearing the id makes the repository treat the copy as a new fit; everything else, including
     * skill set and effects from other fits, is carried over.
     */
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

    /**
     * Fits already loaded are updated in the engine first; unloaded fits only get the new
     * skillSetId, which loadSelfEffects reads when they are loaded later. A null skillSetHandle
     * stores a null skillSetId.
     */
    suspend fun setSkillSet(handles: Collection<FitHandle>, skillSetHandle: SkillSetHandle?) {

        // Only fits already loaded into the engine need their skills updated there
        val engineFits = handles.mapNotNull { (it as FitHandleImpl).engineFit }
        if (engineFits.isNotEmpty()) {
            val engineSkillSet = IxlavikContext.skillSets.engineSkillSetOf(skillSetHandle)
            fittingEngine.modify {
                engineFits.forEach { it.setSkillSet(engineSkillSet) }
            }
        }

        handles.forEach { fitHandle ->
            fitHandle.replaceStoredFit {
                it.copy(skillSetId = skillSetHandle?.skillSetId)
            }
        }


    }

    /**
     * Rebuilds the stored fit from the engine fit's current state. Each engine fit it refers to
     * through effects is turned back into an id through handleByEngineFit, so every such fit must
     * have been loaded through this class.
     */
    internal suspend fun save(fit: Fit) {

        val fitHandle = handleOf(fit)
        fitHandle.replaceStoredFit {
            StoredFit.withUpdatesFrom(it, fit) { entry ->
                handleByEngineFit[entry]!!.fitId
            }
        }
    }

    /**
     * updateFit gets both the old and the new stored fit, and the handle is updated only after it
     * returns, so if the write throws, the handle keeps its old stored fit.
     */
    private suspend fun FitHandle.replaceStoredFit(updated: (StoredFit) -> StoredFit) {
        this as FitHandleImpl
        val current = requireStoredFit()
        val new = updated(current)
        repo.updateFit(current, new)
        storedFit = new
    }

    suspend fun delete(handles: Collection<FitHandle>) {
        // Fits with effects from the deleted ones are loaded, so that the engine gives them as affected.
        val deletedIds = handles.map { it.fitId }.toSet()
        // Loading a dependent also loads the deleted fits it depends on, so they show up in
        // deletedEngineFits below and their removal reports the dependent as affected.
        mutableHandles.filter { storedFitOf(it).dependencyFitIds().any(deletedIds::contains) }.forEach { engineFitOf(it) }

        // Handles whose stored fit is already null are skipped here.
        repo.deleteFits(handles.mapNotNull { it.storedFit })

        mutableHandles.removeAll(handles.toSet())
        handles.forEach {
            handleById.remove(it.fitId)
        }

        val affectedFits = mutableSetOf<Fit>()

        // Taken before the handle fields are cleared further down, which would otherwise lose
        // these references.
        val deletedEngineFits = handles.mapNotNull { (it as FitHandleImpl).engineFit }.toSet()

        handleByEngineFit.keys.removeAll(deletedEngineFits)

        // Each remove() returns the fits whose state changed because of it; they are gathered for
        // the listener.
        fittingEngine.modify {
            deletedEngineFits.forEach {
                affectedFits.addAll(it.remove())
            }
        }
        // A fit deleted together with one it had effects from has no stored fit left to write.
        affectedFits.removeAll(deletedEngineFits)


        // Leaves deleted handles with neither a stored nor an engine fit.
        handles.forEach {
            it as FitHandleImpl
            it.storedFit = null
            it.engineFit = null
        }

        _handlesKey += 1

        // Called after every index and handle has been updated, so the listener sees the fits
        // already gone.
        changeListener.onFitsDeleted(handles, affectedFits)
    }




    /**
     * Checks for a loaded fit without the lock first, and again under the lock.
     */
    suspend fun engineFitOf(handle: FitHandle): Fit {
        handle as FitHandleImpl
        handle.engineFit?.let { return it }
        return engineFitLoadingMutex.withLock {
            // Another caller may have loaded it while we waited for the lock
            handle.engineFit?.let { return it }

            return@withLock loadInto(handle.requireStoredFit(), fittingEngine)
        }
    }

    /**
     * Never triggers a load; returns null for a fit that is not yet in the engine.
     */
    fun loadedEngineFitOf(handle: FitHandle): Fit? =
        (handle as FitHandleImpl).engineFit

    fun storedFitOf(handle: FitHandle): StoredFit =
        (handle as FitHandleImpl).requireStoredFit()

    /**
     * Throws IllegalStateException for a fit that was never loaded through loadInto or was removed
     * by delete.
     */
    fun handleOf(fit: Fit): FitHandle =
        checkNotNull(handleByEngineFit[fit]) { "No fit handle exists for fit $fit" }

    fun handleById(id: Int): FitHandle? =
        handleById[id]




    // Loads the fit together with all the fits it depends on that aren't loaded yet
    private suspend fun loadInto(storedFit: StoredFit, fittingEngine: FittingEngine): Fit {
        val thisFitId = storedFit.id!!

        // Walks the dependency graph from this fit. Every dependency id must have a handle. The
        // walk must also yield the starting handle, because the final lookup reads
        // loaded[thisFitId].
        val dependencyFits = handleById[thisFitId]!!.bfsSequence({ fitHandle ->
            storedFitOf(fitHandle).dependencyFitIds().map { handleById[it]!! }
        }).toSet()

        val loaded = mutableMapOf<Int, Fit>()
        val toLoadFitEffects = mutableListOf<FitHandle>()

        // Example: A depends on B and B on C, and C is already loaded. C goes straight into
        // loaded, while A and B are queued in toLoadFitEffects.
        dependencyFits.forEach { fitHandle ->
            if ((fitHandle as FitHandleImpl).engineFit == null) {
                toLoadFitEffects.add(fitHandle)
            } else {
                loaded[fitHandle.fitId] = fitHandle.engineFit!!
            }
        }

        // Every queued fit gets its own contents before any fit receives effects from other fits,
        // so each effect source already exists. This also handles two fits that depend on each
        // other.
        toLoadFitEffects.forEach { fitHandle ->
            val fit = fitHandle.requireStoredFit()
            loaded[fitHandle.fitId] = fit.loadSelfEffects(fittingEngine)
        }
        // loaded now holds every fit in the graph, both new and old, so effects from C reach B
        // even though C was not loaded in this call.
        toLoadFitEffects.forEach { fitHandle ->
            val fit = loaded[fitHandle.fitId]!!
            val toLoadFit = fitHandle.requireStoredFit()
            toLoadFit.loadEffectsFromDependencyFits(fit, fittingEngine, loaded)
        }

        // Handles get their engine fit only after all effects are in place, so other callers never
        // see a half-built fit through engineFitOf's fast path.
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
        return try {
            fittingEngine.modify {
                (FitSavingModificationScope(fittingEngine, this).also { scope = it }).block()
            }
        } catch (e: Throwable) {
            scope?.modifiedFits?.forEach { fit -> save(fit) }
            throw e
        }.also {
            scope?.modifiedFits?.forEach { fit -> save(fit) }
        }
    }




    /**
     * runBlocking holds the calling thread until the suspending block completes. The finally
     * clause disposes the scope even when the block throws.
     */
    fun <T> temporarilyFit(shipType: ShipType, block: suspend TempFittingScope.() -> T): T {
        val scope = TempFittingScope(fittingEngine, shipType)

        // Blocks the calling thread until the block finishes; the temporary fit is then removed.
        return try {
            runBlocking { scope.block() }
        } finally {
            scope.dispose()
        }
    }






    /**
     * contextFit and shipType are only remember keys; changing either creates a new scope.
     * DisposableEffect, keyed on that scope, disposes the old one when it is replaced or leaves
     * the composition.
     */
    @Composable
    fun rememberTempFittingScope(contextFit: Fit, shipType: ShipType): TempFittingScope =
        remember(contextFit, shipType) {
            TempFittingScope(fittingEngine, shipType)
        }.also {
            DisposableEffect(it) {
                onDispose { it.dispose() }
            }
        }

    /**
     * Called after the state of this class has been updated. onFitsDeleted may suspend and
     * receives only surviving fits as affected.
     */
    interface ChangeListener {

        fun onFitNameChanged(fitHandle: FitHandle)

        fun onFitAdded(fitHandle: FitHandle)

        suspend fun onFitsDeleted(deletedFitHandles: Collection<FitHandle>, affectedFits: Collection<Fit>)

    }

}

private inline val FitHandle.impl: FitHandleImpl
    get() = this as FitHandleImpl

/**
 * Builds an engine [Fit] from this [StoredFit], minus the cross-fit effects (command, hostile and friendly),
 * which are added later by [loadEffectsFromDependencyFits].
 */
private suspend fun StoredFit.loadSelfEffects(fittingEngine: FittingEngine): Fit {
    val eveData = fittingEngine.eveData
    // A skillSetId with no matching handle becomes null before it reaches engineSkillSetOf.
    val skillSetHandle = skillSetId?.let { IxlavikContext.skillSets.handleByIdOrNull(it) }
    val skillSet = IxlavikContext.skillSets.engineSkillSetOf(skillSetHandle)

    // Everything for this one fit is built inside a single modify call. Any CorruptStoredFit
    // thrown here propagates out of loadInto before any handle is marked as loaded.
    return fittingEngine.modify {
        val shipType = eveData.shipTypeOrNull(shipTypeId)
            ?: throw CorruptStoredFit("Unknown ship type id: $shipTypeId")
        newFit(shipType, skillSet).also {
            if (it.ship.pilotSecurityStatus != null) {
                it.ship.setPilotSecurityStatus(this, 5.0)
            }
            // Stored tactical modes and subsystems are applied only when the ship type supports
            // them; for other ships they are ignored.
            if (shipType.hasTacticalModes && tacticalMode != null) {
                setTacticalMode(it, this, eveData, tacticalMode)
            }
            if (shipType.usesSubsystems && subsystems != null) {
                setSubsystems(it, eveData, this, subsystems)
            }

            // Racks
            addRack(it, this, eveData, eveData, highSlotRack)
            addRack(it, this, eveData, eveData, medSlotRack)
            addRack(it, this, eveData, eveData, lowSlotRack)
            addRack(it, this, eveData, eveData, rigs)

            // Drones
            for (droneGroup in droneGroups) {
                addDroneGroup(it, this, eveData, eveData, droneGroup)
            }

            // Cargo items
            for (cargoItem in cargoItems) {
                addCargoItem(it, eveData, this, cargoItem)
            }

            // Implants
            for (implant in implants) {
                addImplant(it, eveData, this, implant)
            }

            // Boosters
            for (booster in boosters) {
                addBooster(it, eveData, this, booster)
            }

            // Self effects
            for (module in moduleEffects) {
                // Effects this fit applies to itself, as opposed to the cross-fit effects loaded
                // afterwards.
                addModuleEffect(it, this, eveData, eveData, module)
            }
            for (droneGroup in droneEffects) {
                addDroneEffect(it, this, eveData, eveData, droneGroup)
            }
        }
    }
}

/** Adds the cross-fit [StoredFit.commandEffects], [StoredFit.hostileEffects] and [StoredFit.friendlyEffects]
 *  of this [StoredFit] to [fit], looking up the source fits in [fitById]. */
private suspend fun StoredFit.loadEffectsFromDependencyFits(
    fit: Fit,
    fittingEngine: FittingEngine,
    fitById: Map<Int, Fit>,
) {
    // Returns early so fits without cross-fit effects do not open a modification at all.
    if (commandEffects.isEmpty() && hostileEffects.isEmpty() && friendlyEffects.isEmpty()) {
        return
    }

    fittingEngine.modify {
        for (effect in commandEffects) {
            // An effect whose source fit is missing from fitById is skipped rather than failing
            // the load; the same holds in the two loops below.
            val commandingFit = fitById[effect.fitId] ?: continue
            val commandEffect = fit.addCommandEffect(commandingFit)
            commandEffect.setEnabled(effect.enabled)
        }
        for (effect in hostileEffects) {
            val hostileFit = fitById[effect.fitId] ?: continue
            val hostileEffect = fit.addHostileEffect(hostileFit)
            hostileEffect.setEnabled(effect.enabled)
        }
        for (effect in friendlyEffects) {
            val friendlyFit = fitById[effect.fitId] ?: continue
            val friendlyEffect = fit.addFriendlyEffect(friendlyFit)
            friendlyEffect.setEnabled(effect.enabled)
        }
    }
}

private fun setTacticalMode(
    fit: Fit,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    storedTacticalMode: StoredFit.StoredTacticalMode,
) {
    val tacticalModeType = eveData.tacticalModeTypeOrNull(storedTacticalMode.itemId)
        ?: throw CorruptStoredFit("Unknown tactical mode type id: ${storedTacticalMode.itemId}")
    with(modify) { fit.setTacticalMode(tacticalModeType) }
}

private fun setSubsystems(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    subsystems: ValueByEnum<SubsystemType.Kind, StoredFit.StoredSubsystem>,
) {
    // Every subsystem kind is looked up, so the stored map must hold an entry for each kind; an
    // unknown item id throws.
    for (kind in SubsystemType.Kind.values()) {
        val subsystem = subsystems[kind]
        val subsystemType = eveData.subsystemTypeOrNull(subsystem.itemId)
            ?: throw CorruptStoredFit("Unknown subsystem type id: ${subsystem.itemId}")

        with(modify) { fit.setSubsystem(subsystemType) }
    }
}

/**
 * Returns the base type unchanged when there is no mutation. Otherwise it resolves the mutaplasmid
 * and maps stored attribute ids to attributes through eveData before calling the type-specific
 * mutation function. Every caller shown passes the same EveData for both parameters.
 */
private fun <T : EveItemType> T.mutatedWith(
    eveData: EveData,
    fitEveData: EveData,
    mutation: StoredFit.StoredMutation?,
    mutated: T.(EveData, Mutaplasmid, String, Map<Attribute<*>, Double>) -> T,
): T {
    if (mutation == null) {
        return this
    }
    val mutaplasmid = eveData.mutaplasmid(mutation.mutaplasmidId)
    val resultingItemName = mutation.name
    val attributeValues = mutation.attributeIdsAndValues
        .associate { (attrId, value) -> eveData.attributes[attrId] to value }

    return this.mutated(fitEveData, mutaplasmid, resultingItemName, attributeValues)
}

private fun moduleType(
    module: StoredFit.StoredModule,
    eveData: EveData,
    fitEveData: EveData,
): ModuleType {
    val moduleBase = eveData.moduleTypeOrNull(module.itemId)
        ?: throw CorruptStoredFit("Unknown module type id: ${module.itemId}")
    return moduleBase.mutatedWith(eveData, fitEveData, module.mutation, ModuleType::moduleTypeMutation)
}

/**
 * The charge is resolved before anything is changed, so an unknown charge id throws before the
 * module is touched. The module is then set up in this order: enabled flag, state, charge, then
 * extra attributes.
 */
private fun configureFrom(
    fitModule: Module,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    module: StoredFit.StoredModule,
) {
    val charge = module.chargeId?.let { chargeId ->
        eveData.chargeTypeOrNull(chargeId)
            ?: throw CorruptStoredFit("Unknown charge type id: $chargeId")
    }
    with(modify) { fitModule.setEnabled(module.enabled) }
    with(modify) { fitModule.setState(module.state) }
    charge?.let { with(modify) { fitModule.setCharge(it) } }

    for (extraAttr in module.extraAttributes) {
        extraAttr.applyTo(modify, fitModule)
    }
}

private fun addRack(
    fit: Fit,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    fitEveData: EveData,
    modules: List<StoredFit.StoredModule?>,
) {
    // Null entries are empty slots. Using the list index as the slot keeps each module in the
    // position it was saved in.
    for ((index, module) in modules.withIndex()) {
        if (module == null) {
            continue
        }
        val engineModule = with(modify) { fit.fitModule(moduleType(module, eveData, fitEveData), index) }
        configureFrom(engineModule, modify, eveData, module)
    }
}

private fun droneType(
    droneGroup: StoredFit.StoredDroneGroup,
    eveData: EveData,
    fitEveData: EveData,
): DroneType {
    val droneBase = eveData.droneTypeOrNull(droneGroup.itemId)
        ?: throw CorruptStoredFit("Unknown drone type id: ${droneGroup.itemId}")
    return droneBase.mutatedWith(eveData, fitEveData, droneGroup.mutation, DroneType::droneTypeMutation)
}

private fun addDroneGroup(
    fit: Fit,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    fitEveData: EveData,
    droneGroup: StoredFit.StoredDroneGroup,
) {
    // The drone type, possibly mutated, is resolved first; then the group is added with its stored
    // size and its active flag is restored.
    val engineDroneGroup = with(modify) { fit.addDroneGroup(
        droneType(droneGroup, eveData, fitEveData),
        droneGroup.size
    ) }
    with(modify) { engineDroneGroup.setActive(droneGroup.active) }
}

private fun addCargoItem(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    cargoItem: StoredFit.StoredCargoItem,
) {
    val cargoItemType = eveData.cargoItemTypeOrNull(cargoItem.itemId)
        ?: throw CorruptStoredFit("Unknown cargo item type id: ${cargoItem.itemId}")
    with(modify) { fit.addCargoItem(cargoItemType, cargoItem.amount) }
}

private fun addImplant(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    implant: StoredFit.StoredImplant,
) {
    val implantType = eveData.implantTypeOrNull(implant.itemId)
        ?: throw CorruptStoredFit("Unknown implant type id: ${implant.itemId}")
    val engineImplant = with(modify) { fit.fitImplant(implantType) }
    with(modify) { engineImplant.setEnabled(implant.enabled) }
}

private fun addBooster(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    booster: StoredFit.StoredBooster,
) {
    val boosterType = eveData.boosterTypeOrNull(booster.itemId)
        ?: throw CorruptStoredFit("Unknown booster type id: ${booster.itemId}")
    val engineBooster = with(modify) { fit.fitBooster(boosterType) }
    with(modify) { engineBooster.setEnabled(booster.enabled) }

    val engineBoosterType = engineBooster.type

    // Each side effect of the booster type is set active exactly when its penalized attribute id
    // is in the stored set. Side effects that are not listed are therefore explicitly turned off.
    for (sideEffect in engineBoosterType.sideEffects) {
        with(modify) { engineBooster.setSideEffectActive(
            sideEffect,
            sideEffect.penalizedAttribute.id
                in booster.activeSideEffectPenalizedAttributeIds
        ) }
    }
}

private fun addModuleEffect(
    fit: Fit,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    fitEveData: EveData,
    module: StoredFit.StoredModule,
) {
    // addModuleEffect can return null; such a module is then left out and not configured.
    val effectModule = with(modify) { fit.addModuleEffect(moduleType(module, eveData, fitEveData)) }
    if (effectModule != null) {
        configureFrom(effectModule, modify, eveData, module)
    }
}

private fun addDroneEffect(
    fit: Fit,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    fitEveData: EveData,
    droneGroup: StoredFit.StoredDroneGroup,
) {
    // Unlike module effects, the drone effect group is always configured, since the shown code
    // does not treat it as nullable.
    val effectGroup = with(modify) { fit.addDroneEffect(droneType(droneGroup, eveData, fitEveData), droneGroup.size) }
    with(modify) { effectGroup.setActive(droneGroup.active) }
}
