/*
 * Gathers the items of a fit as an import reads them, then turns them into a stored fit in one
 * step. Modules, drones, cargo, named items and mutations can be added in any order. Mutations are
 * kept as raw text under an index and are matched to their items only in build, so an item may
 * name a mutation that is added after it. build starts from an empty fit for the ship. It takes
 * the tactical mode and subsystems from what was imported, or else from the ship's initial ones,
 * and then fills in the racks and the other lists.
 */
package ixlavik.formats

import eve.data.ChargeType
import eve.data.DroneType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ModuleSlotType
import eve.data.ModuleType
import eve.data.Mutaplasmid
import eve.data.ShipType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import eve.data.utils.valueByEnum
import ixlavik.storage.StoredFit
import ixlavik.storage.StoredFit.StoredBooster
import ixlavik.storage.StoredFit.StoredCargoItem
import ixlavik.storage.StoredFit.StoredDroneGroup
import ixlavik.storage.StoredFit.StoredImplant
import ixlavik.storage.StoredFit.StoredModule
import ixlavik.storage.StoredFit.StoredMutation
import ixlavik.ui.fiteditor.defaultMutatedName
import ixlavik.ui.fiteditor.initialSubsystems
import ixlavik.ui.fiteditor.initialTacticalMode

/**
 * The items of a fit being imported, gathered as they are read; mutated items refer by index to
 * mutations that may come later. [build] makes the stored fit.
 */
internal class ImportedFit(private val eveData: EveData, private val shipType: ShipType) {

    /**
     * One list per slot type; a null entry is an empty slot, and a module's position in its list
     * is its slot number.
     */
    private val racks = ModuleSlotType.entries.associateWith { mutableListOf<PossiblyMutated<StoredModule>?>() }
    /**
     * A later subsystem of the same kind replaces the earlier one.
     */
    private val subsystemByKind = mutableMapOf<SubsystemType.Kind, SubsystemType>()
    /**
     * Null means build uses the ship's initial tactical mode.
     */
    private var tacticalMode: TacticalModeType? = null
    /**
     * Each group keeps its mutation index until build resolves it.
     */
    private val droneGroups = mutableListOf<PossiblyMutated<StoredDroneGroup>>()
    private val cargoItems = mutableListOf<StoredCargoItem>()
    private val implants = mutableListOf<StoredImplant>()
    private val boosters = mutableListOf<StoredBooster>()

    // Mutaplasmid name and the "name value, name value" text of the mutated attributes, by index
    private val mutationByIndex = mutableMapOf<Int, Pair<String, String>>()

    /**
     * Puts a module (or an empty slot, when [moduleType] is null) into slot [slotIndex] of the
     * rack, or after the rack's last one.
     */
    fun addModule(
        slotType: ModuleSlotType,
        moduleType: ModuleType?,
        chargeType: ChargeType? = null,
        isOffline: Boolean = false,
        mutationIndex: Int? = null,
        slotIndex: Int? = null,
    ) {
        val rack = racks.getValue(slotType)
        // A null moduleType leaves the slot empty; a charge the module can't load is dropped
        // rather than stored.
        val module = moduleType?.let {
            PossiblyMutated(
                StoredModule(
                    itemId = it.itemId,
                    mutation = null,
                    enabled = true,
                    state = it.importedState(isOffline),
                    chargeId = chargeType?.takeIf { charge -> it.canLoad(charge) }?.itemId,
                    extraAttributes = it.importedExtraAttributes(),
                ),
                mutationIndex
            )
        }
        // With a rack of size 1 and slotIndex 3, the rack is padded with nulls to size 4 and the
        // module goes at 3, leaving slots 1 and 2 empty. A null slotIndex appends, and a repeated
        // index overwrites.
        val index = slotIndex ?: rack.size
        while (rack.size <= index) rack.add(null)
        rack[index] = module
    }

    fun addDroneGroup(droneType: DroneType, size: Int, mutationIndex: Int? = null) {
        droneGroups.add(PossiblyMutated(StoredDroneGroup(droneType.itemId, null, size, active = true), mutationIndex))
    }

    fun addCargoItem(itemType: EveItemType, amount: Int) {
        cargoItems.add(StoredCargoItem(itemType.itemId, amount))
    }

    /**
     * A second mutation under the same index replaces the first.
     */
    fun addMutation(index: Int, mutaplasmidName: String, attributeValues: String) {
        mutationByIndex[index] = mutaplasmidName to attributeValues
    }

    /**
     * Adds the module, subsystem, tactical mode, implant or booster with the name; false if no
     * such item has it.
     */
    fun addItemNamed(
        name: String,
        chargeType: ChargeType? = null,
        isOffline: Boolean = false,
        mutationIndex: Int? = null,
        slotIndex: Int? = null,
    ): Boolean {
        // A module name wins over everything else, then a tactical mode of this ship, then a
        // subsystem, an implant and a booster, in that order.
        val moduleType = eveData.moduleTypeByName[name]
        val tacticalModeType = eveData.tacticalModeTypesOrNull(shipType)?.values?.find { it.name == name }
        when {
            moduleType != null -> addModule(moduleType.slotType, moduleType, chargeType, isOffline, mutationIndex, slotIndex)
            tacticalModeType != null -> tacticalMode = tacticalModeType
            else -> {
                // Each let yields a non-null value when its lookup succeeds, so the elvis chain
                // moves on only when a name is not found, and returns false after the last one
                // fails.
                eveData.subsystemTypeByName[name]?.let { subsystemByKind[it.kind] = it }
                    ?: eveData.implantTypeByName[name]?.let { implants.add(StoredImplant(it.itemId, enabled = true)) }
                    ?: eveData.boosterTypeByName[name]?.let { boosters.add(StoredBooster(it.itemId, enabled = true, emptyList())) }
                    ?: return false
            }
        }
        return true
    }

    fun build(name: String): StoredFit {
        // Null for ships without subsystems, and then any imported subsystems are ignored;
        // otherwise each kind takes the imported subsystem, or the initial one.
        val initialSubsystems = initialSubsystems(shipType)
        val fit = StoredFit.newEmpty(
            name = name,
            label = null,
            shipType = shipType,
            tacticalMode = tacticalMode ?: initialTacticalMode(shipType),
            subsystems = initialSubsystems?.let { initial -> valueByEnum { subsystemByKind[it] ?: initial[it] } },
        )
        // Only trailing empty slots are dropped: [A, null, B, null, null] becomes [A, null, B],
        // and the empty slot between them stays.
        fun rack(slotType: ModuleSlotType) = racks.getValue(slotType).dropLastWhile { it == null }.map { module ->
            module?.let {
                // The id was taken from a module type given to addModule.
                val moduleType = eveData.moduleTypeOrNull(it.item.itemId)!!
                it.item.copy(mutation = mutation(it.mutationIndex, moduleType) { mutaplasmid -> moduleType.defaultMutatedName(mutaplasmid) })
            }
        }
        return fit.copy(
            highSlotRack = rack(ModuleSlotType.HIGH),
            medSlotRack = rack(ModuleSlotType.MEDIUM),
            lowSlotRack = rack(ModuleSlotType.LOW),
            rigs = rack(ModuleSlotType.RIG),
            droneGroups = droneGroups.map {
                val droneType = eveData.droneTypeOrNull(it.item.itemId)!!
                it.item.copy(mutation = mutation(it.mutationIndex, droneType) { mutaplasmid -> droneType.defaultMutatedName(mutaplasmid) })
            },
            cargoItems = cargoItems,
            implants = implants,
            boosters = boosters,
        )
    }

    /**
     * The mutation with the index, of [baseType]; null if there is none, or its mutaplasmid is unknown
     * or does not mutate the type. Attributes whose values are not given keep their base values.
     */
    private fun mutation(index: Int?, baseType: EveItemType, mutatedName: (Mutaplasmid) -> String): StoredMutation? {
        // A null index, or an index with no mutation added, gives no mutation.
        val (mutaplasmidName, attributeValues) = mutationByIndex[index ?: return null] ?: return null
        // The name is trimmed before lookup, and the mutaplasmid must list the base type among its
        // targets.
        val mutaplasmid = eveData.mutaplasmidByName[mutaplasmidName.trim()]
            ?.takeIf { baseType.itemId in it.targetTypeIds } ?: return null
        // Each comma-separated part is trimmed and split at its first space: " a 1.5" gives
        // attribute a with value 1.5. A part with no space gives the whole part as its value,
        // which fails to parse, so the part is dropped. For a repeated attribute, the last value
        // is kept.
        val valueByAttributeId = attributeValues.split(',').mapNotNull { nameAndValue ->
            val attribute = eveData.attributes.byName(nameAndValue.trim().substringBefore(' '))
            val value = nameAndValue.trim().substringAfter(' ').toDoubleOrNull()
            if (attribute == null || value == null) null else attribute.id to value
        }.toMap()
        // There is one pair per attribute the mutaplasmid mutates, in the order of its keys. A
        // given value is used where there is one, or else the base type's value.
        return StoredMutation(
            mutaplasmidId = mutaplasmid.id,
            name = mutatedName(mutaplasmid),
            attributeIdsAndValues = mutaplasmid.attributeMutations.keys.map { id ->
                id to (valueByAttributeId[id] ?: baseType.attributeValues.getDoubleValue(id))
            }
        )
    }

}
