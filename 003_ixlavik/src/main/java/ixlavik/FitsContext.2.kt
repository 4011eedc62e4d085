package ixlavik

import eve.data.Attribute
import eve.data.DroneType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ModuleType
import eve.data.Mutaplasmid
import eve.data.SubsystemType
import eve.data.utils.ValueByEnum

import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module
import ixlavik.storage.CorruptStoredFit
import ixlavik.storage.StoredFit

private inline val FitHandle.impl: FitHandleImpl
    get() = this as FitHandleImpl

/**
 * Builds an engine [Fit] from this [StoredFit], minus the cross-fit effects (command, hostile and friendly),
 * which are added later by [loadEffectsFromDependencyFits].
 */
private suspend fun StoredFit.loadSelfEffects(fittingEngine: FittingEngine): Fit {
    val eveData = fittingEngine.eveData
    // An absent or unknown skill set id gives a null handle here rather than an error.
    val skillSetHandle = skillSetId?.let { IxlavikContext.skillSets.handleByIdOrNull(it) }
    val skillSet = IxlavikContext.skillSets.engineSkillSetOf(skillSetHandle)

    return fittingEngine.modify {
        // An unknown ship type aborts the whole modification with CorruptStoredFit.
        val st = eveData.shipTypeOrNull(shipTypeId)
            ?: throw CorruptStoredFit("Unknown ship type id: $shipTypeId")
        newFit(st, skillSet).also {
            if (it.ship.pilotSecurityStatus != null) {
                it.ship.setPilotSecurityStatus(this, 5.0)
            }
            // A stored tactical mode is applied only if the ship type has tactical modes;
            // otherwise it is ignored.
            if (st.hasTacticalModes && tacticalMode != null) {
                setTacticalMode(it, this, eveData, tacticalMode)
            }
            // Stored subsystems are applied only if the ship type uses them; otherwise they are
            // ignored.
            if (st.usesSubsystems && subsystems != null) {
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
    // Returns early so no modification scope is opened when there are no cross-fit effects.
    if (commandEffects.isEmpty() && hostileEffects.isEmpty() && friendlyEffects.isEmpty()) {
        return
    }

    fittingEngine.modify {
        for (effect in commandEffects) {
            // A source fit missing from fitById is skipped without error, so that effect is
            // dropped rather than failing the load.
            val commandingFit = fitById[effect.fitId] ?: continue
            val commandEffect = addCommandEffect(fit, commandingFit)
            setEnabled(commandEffect, effect.enabled)
        }
        for (effect in hostileEffects) {
            val hostileFit = fitById[effect.fitId] ?: continue
            val hostileEffect = addHostileEffect(fit, hostileFit)
            setEnabled(hostileEffect, effect.enabled)
        }
        for (effect in friendlyEffects) {
            val friendlyFit = fitById[effect.fitId] ?: continue
            val friendlyEffect = addFriendlyEffect(fit, friendlyFit)
            setEnabled(friendlyEffect, effect.enabled)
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
    modify.setTacticalMode(fit, tacticalModeType)
}

private fun setSubsystems(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    subsystems: ValueByEnum<SubsystemType.Kind, StoredFit.StoredSubsystem>,
) {
    // Every kind is read, so subsystems must hold an entry for each kind. One unknown id aborts
    // the whole load with CorruptStoredFit.
    for (kind in SubsystemType.Kind.values()) {
        val subsystem = subsystems[kind]
        val subsystemType = eveData.subsystemTypeOrNull(subsystem.itemId)
            ?: throw CorruptStoredFit("Unknown subsystem type id: ${subsystem.itemId}")

        modify.setSubsystem(fit, subsystemType)
    }
}

/**
 * Returns the receiver unchanged when there is no mutation. The mutaplasmid and attributes are
 * looked up in eveData, while the mutated type is built against fitEveData. If an attribute id
 * repeats, associate keeps its last value.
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

private fun configureFrom(
    fitModule: Module,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    module: StoredFit.StoredModule,
) {
    // Resolving the charge first means an unknown charge id throws before the module's enabled
    // state or state is changed.
    val charge = module.chargeId?.let { chargeId ->
        eveData.chargeTypeOrNull(chargeId)
            ?: throw CorruptStoredFit("Unknown charge type id: $chargeId")
    }
    modify.setEnabled(fitModule, module.enabled)
    modify.setState(fitModule, module.state)
    charge?.let { modify.setCharge(fitModule, it) }

    // Extra attributes are applied last, after enabled state, state and charge.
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
    // Null entries are empty slots and are skipped, but the index still counts them, so each
    // module keeps its stored slot position; [A, null, B] fits A at 0 and B at 2.
    for ((index, module) in modules.withIndex()) {
        if (module == null) {
            continue
        }
        val engineModule = modify.fitModule(fit, moduleType(module, eveData, fitEveData), index)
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
    val engineDroneGroup = modify.addDroneGroup(
        fit,
        droneType(droneGroup, eveData, fitEveData),
        droneGroup.size
    )
    // The active flag is set after the group is added, because it applies to the engine group that
    // addDroneGroup returns.
    modify.setActive(engineDroneGroup, droneGroup.active)
}

private fun addCargoItem(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    cargoItem: StoredFit.StoredCargoItem,
) {
    val cargoItemType = eveData.cargoItemTypeOrNull(cargoItem.itemId)
        ?: throw CorruptStoredFit("Unknown cargo item type id: ${cargoItem.itemId}")
    modify.addCargoItem(fit, cargoItemType, cargoItem.amount)
}

private fun addImplant(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    implant: StoredFit.StoredImplant,
) {
    val implantType = eveData.implantTypeOrNull(implant.itemId)
        ?: throw CorruptStoredFit("Unknown implant type id: ${implant.itemId}")
    val engineImplant = modify.fitImplant(fit, implantType)
    modify.setEnabled(engineImplant, implant.enabled)
}

private fun addBooster(
    fit: Fit,
    eveData: EveData,
    modify: FittingEngine.ModificationScope,
    booster: StoredFit.StoredBooster,
) {
    val boosterType = eveData.boosterTypeOrNull(booster.itemId)
        ?: throw CorruptStoredFit("Unknown booster type id: ${booster.itemId}")
    val engineBooster = modify.fitBooster(fit, boosterType)
    modify.setEnabled(engineBooster, booster.enabled)

    // Side effects come from the fitted engine booster's type.
    val engineBoosterType = engineBooster.type

    // Every side effect of the booster type is set explicitly: active only if its penalized
    // attribute id was stored, inactive otherwise. Stored ids that match no side effect are
    // ignored.
    for (sideEffect in engineBoosterType.sideEffects) {
        modify.setSideEffectActive(
            engineBooster,
            sideEffect,
            sideEffect.penalizedAttribute.id
                in booster.activeSideEffectPenalizedAttributeIds
        )
    }
}

private fun addModuleEffect(
    fit: Fit,
    modify: FittingEngine.ModificationScope,
    eveData: EveData,
    fitEveData: EveData,
    module: StoredFit.StoredModule,
) {
    val effectModule = modify.addModuleEffect(fit, moduleType(module, eveData, fitEveData))
    // addModuleEffect can return null, and then the stored enabled state, state, charge and extra
    // attributes are not applied.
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
    val effectGroup = modify.addDroneEffect(fit, droneType(droneGroup, eveData, fitEveData), droneGroup.size)
    modify.setActive(effectGroup, droneGroup.active)
}
