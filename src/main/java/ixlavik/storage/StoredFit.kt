/*
 * Holds a fit as the repository keeps it: item type ids, item states and the ids of the fits whose
 * effects it receives. newEmpty makes a fit holding only a ship, a tactical mode and subsystems.
 * withUpdatesFrom replaces all its contents with those of a live engine fit and keeps its id,
 * name, label and skill set. Mutated items are stored under their base type's id, with the
 * mutaplasmid and the mutated values alongside. Serializer writes and reads one fit as binary, and
 * readItem must read the fields in exactly the order that writeItem writes them.
 */
package ixlavik.storage

import eve.data.Attribute
import eve.data.EveItemType
import eve.data.ModuleSlotType
import eve.data.ShipType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import eve.data.utils.ValueByEnum
import eve.data.utils.valueByEnum
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.EveItem
import ixlavik.fitting.Fit
import ixlavik.fitting.Module
import ixlavik.utils.StoredCollection
import java.io.DataInput
import java.io.DataOutput

/**
 * A fit as it is kept in the repository: ids of the item types, and the states of the items.
 */
data class StoredFit(
    var id: Int?,
    val name: String,
    val label: String?,
    val skillSetId: Int?,
    val shipTypeId: Int,
    val tacticalMode: StoredTacticalMode?,
    val subsystems: ValueByEnum<SubsystemType.Kind, StoredSubsystem>?,
    val highSlotRack: List<StoredModule?>,
    val medSlotRack: List<StoredModule?>,
    val lowSlotRack: List<StoredModule?>,
    val rigs: List<StoredModule?>,
    val droneGroups: List<StoredDroneGroup>,
    val cargoItems: List<StoredCargoItem>,
    val implants: List<StoredImplant>,
    val boosters: List<StoredBooster>,
    val moduleEffects: List<StoredModule>,
    val droneEffects: List<StoredDroneGroup>,
    val commandEffects: List<StoredRemoteEffect>,
    val hostileEffects: List<StoredRemoteEffect>,
    val friendlyEffects: List<StoredRemoteEffect>,
) {

    /**
     * The ids of the fits whose effects this fit receives.
     */
    fun dependencyFitIds(): List<Int> =
        (commandEffects + hostileEffects + friendlyEffects).map { it.fitId }

    /**
     * When built from an engine module, itemId is the base type's id even for a mutated module;
     * the mutation holds the rest.
     */
    data class StoredModule(
        val itemId: Int,
        val mutation: StoredMutation?,
        val enabled: Boolean,
        val state: Module.State,
        val chargeId: Int?,
        val extraAttributes: List<ExtraAttribute<Module>> = emptyList(),
    )

    /**
     * Holds one id and value pair for each attribute the mutaplasmid mutates.
     */
    data class StoredMutation(
        val mutaplasmidId: Int,
        val name: String,
        val attributeIdsAndValues: List<Pair<Int, Double>>,
    )

    /**
     * Like a module, the id is the base type's and the mutation is kept apart.
     */
    data class StoredDroneGroup(
        val itemId: Int,
        val mutation: StoredMutation?,
        val size: Int,
        val active: Boolean,
    )

    data class StoredCargoItem(val itemId: Int, val amount: Int)

    data class StoredImplant(val itemId: Int, val enabled: Boolean)

    /**
     * Holds the ids of the attributes penalized by the side effects the booster has active, as
     * withUpdatesFrom records them.
     */
    data class StoredBooster(
        val itemId: Int,
        val enabled: Boolean,
        val activeSideEffectPenalizedAttributeIds: Collection<Int>,
    )

    data class StoredTacticalMode(val itemId: Int)

    data class StoredSubsystem(val itemId: Int)

    /**
     * An effect on this fit from the fit [fitId].
     */
    data class StoredRemoteEffect(val fitId: Int, val enabled: Boolean)

    companion object {

        /**
         * The id is null here; writeItem needs it set, so a fit must get an id before it is
         * written. Each subsystem type is reduced to its item id, kind by kind.
         */
        fun newEmpty(
            name: String,
            label: String?,
            shipType: ShipType,
            tacticalMode: TacticalModeType?,
            subsystems: ValueByEnum<SubsystemType.Kind, SubsystemType>?,
        ) = StoredFit(
            id = null,
            name = name,
            label = label,
            skillSetId = null,
            shipTypeId = shipType.itemId,
            tacticalMode = tacticalMode?.let { StoredTacticalMode(it.itemId) },
            subsystems = subsystems?.let { valueByEnum { kind -> StoredSubsystem(it[kind].itemId) } },
            highSlotRack = emptyList(),
            medSlotRack = emptyList(),
            lowSlotRack = emptyList(),
            rigs = emptyList(),
            droneGroups = emptyList(),
            cargoItems = emptyList(),
            implants = emptyList(),
            boosters = emptyList(),
            moduleEffects = emptyList(),
            droneEffects = emptyList(),
            commandEffects = emptyList(),
            hostileEffects = emptyList(),
            friendlyEffects = emptyList(),
        )

        /**
         * The stored fit, updated to hold what the engine's [fit] now has; [fitIdOf] gives the ids of
         * the fits its remote effects come from.
         */
        fun withUpdatesFrom(stored: StoredFit, fit: Fit, fitIdOf: (Fit) -> Int) = stored.copy(
            tacticalMode = fit.tacticalMode?.let { StoredTacticalMode(it.type.itemId) },
            subsystems = fit.subsystemByKind?.let { byKind -> valueByEnum { StoredSubsystem(byKind[it].type.itemId) } },
            highSlotRack = fit.modules.inRack(ModuleSlotType.HIGH).map { it?.let(::storedModule) },
            medSlotRack = fit.modules.inRack(ModuleSlotType.MEDIUM).map { it?.let(::storedModule) },
            lowSlotRack = fit.modules.inRack(ModuleSlotType.LOW).map { it?.let(::storedModule) },
            rigs = fit.modules.inRack(ModuleSlotType.RIG).map { it?.let(::storedModule) },
            droneGroups = fit.drones.fitted.map(::storedDroneGroup),
            cargoItems = fit.cargohold.contents.map { StoredCargoItem(it.type.itemId, it.amount) },
            implants = fit.implants.fitted.map { StoredImplant(it.type.itemId, it.enabled) },
            boosters = fit.boosters.fitted.map { booster ->
                StoredBooster(booster.type.itemId, booster.enabled, booster.activeSideEffects.map { it.penalizedAttribute.id })
            },
            moduleEffects = fit.moduleEffects.map(::storedModule),
            droneEffects = fit.droneEffects.map(::storedDroneGroup),
            commandEffects = fit.commandEffects.map { StoredRemoteEffect(fitIdOf(it.source), it.enabled) },
            hostileEffects = fit.hostileEffects.map { StoredRemoteEffect(fitIdOf(it.source), it.enabled) },
            friendlyEffects = fit.friendlyEffects.map { StoredRemoteEffect(fitIdOf(it.source), it.enabled) },
        )

        /**
         * The state, charge and extra attributes are copied as they are; a missing charge is
         * stored as null.
         */
        private fun storedModule(module: Module) = StoredModule(
            itemId = module.type.baseTypeId(),
            mutation = storedMutation(module),
            enabled = module.enabled,
            state = module.state,
            chargeId = module.loadedCharge?.type?.itemId,
            extraAttributes = ExtraAttributes.forModule(module),
        )

        private fun storedDroneGroup(droneGroup: DroneGroup) = StoredDroneGroup(
            itemId = droneGroup.type.baseTypeId(),
            mutation = storedMutation(droneGroup),
            size = droneGroup.size,
            active = droneGroup.isActive,
        )

        /**
         * For a mutated type this is its base type's id; for any other type it is the type's own
         * id.
         */
        private fun EveItemType.baseTypeId() = (mutation?.baseType ?: this).itemId

        // The mutated values are the item's base values, which the engine keeps up to date
        @Suppress("UNCHECKED_CAST")
        private fun storedMutation(item: EveItem<*>): StoredMutation? {
            // An unmutated item stores no mutation.
            val mutation = item.type.mutation ?: return null
            val attributes = item.fit.engine.eveData.attributes
            // The name stored is the mutated type's own name. Each value is the property's base
            // value, converted to Double, for each attribute the mutaplasmid mutates.
            return StoredMutation(
                mutaplasmidId = mutation.mutaplasmid.id,
                name = item.type.name,
                attributeIdsAndValues = mutation.mutaplasmid.attributeMutations.keys.map { id ->
                    id to (item.property(attributes[id] as Attribute<Any>).baseValue as Number).toDouble()
                },
            )
        }
    }

    /**
     * Writes and reads the current fit format (6); older formats are not readable.
     */
    object Serializer : StoredCollection.Serializer<StoredFit> {
        /**
         * This number is passed back to readItem as formatVersion.
         */
        override val itemFormatVersion = 6

        override fun readItem(input: DataInput, formatVersion: Int): StoredFit {
            // Any version other than 6 is refused with CorruptStoredFit instead of being misread.
            if (formatVersion != itemFormatVersion) throw CorruptStoredFit("Unsupported fit format version: $formatVersion")
            return with(input) {
                // The fields are read in the same order that writeItem writes them. Each optional
                // value is preceded by a boolean that says whether it is present.
                StoredFit(
                    id = readInt(),
                    name = readUTF(),
                    label = if (readBoolean()) readUTF() else null,
                    skillSetId = readOptionalInt(),
                    shipTypeId = readEveId(),
                    tacticalMode = readOptionalEveId()?.let(::StoredTacticalMode),
                    subsystems = if (readBoolean()) valueByEnum<SubsystemType.Kind, StoredSubsystem> { StoredSubsystem(readEveId()) } else null,
                    highSlotRack = readList { if (readBoolean()) readModule() else null },
                    medSlotRack = readList { if (readBoolean()) readModule() else null },
                    lowSlotRack = readList { if (readBoolean()) readModule() else null },
                    rigs = readList { if (readBoolean()) readModule() else null },
                    droneGroups = readList { readDroneGroup() },
                    cargoItems = readList { StoredCargoItem(readEveId(), readInt()) },
                    implants = readList { StoredImplant(readEveId(), readBoolean()) },
                    boosters = readList { StoredBooster(readEveId(), readBoolean(), readList { readEveId() }) },
                    moduleEffects = readList { readModule() },
                    droneEffects = readList { readDroneGroup() },
                    commandEffects = readList { readRemoteEffect() },
                    hostileEffects = readList { readRemoteEffect() },
                    friendlyEffects = readList { readRemoteEffect() },
                )
            }
        }

        override fun writeItem(output: DataOutput, item: StoredFit) = with(output) {
            // A fit with a null id throws here.
            writeInt(item.id!!)
            writeUTF(item.name)
            // The presence flag comes before the label; readItem reads the flag first to know
            // whether a string follows.
            writeBoolean(item.label != null)
            item.label?.let { writeUTF(it) }
            writeOptionalInt(item.skillSetId)
            writeEveId(item.shipTypeId)
            writeOptionalEveId(item.tacticalMode?.itemId)
            writeBoolean(item.subsystems != null)
            // Subsystems are written one per kind in the order of Kind.entries. The reader calls
            // readEveId once per kind through valueByEnum, so the two orders must agree.
            item.subsystems?.let { subsystems -> SubsystemType.Kind.entries.forEach { writeEveId(subsystems[it].itemId) } }
            // The racks are written in the order high, medium, low, rigs, as readItem reads them.
            // Each slot is a presence flag, followed by the module when there is one.
            for (rack in listOf(item.highSlotRack, item.medSlotRack, item.lowSlotRack, item.rigs)) {
                writeList(rack) {
                    writeBoolean(it != null)
                    if (it != null) writeModule(it)
                }
            }
            writeList(item.droneGroups) { writeDroneGroup(it) }
            writeList(item.cargoItems) { writeEveId(it.itemId); writeInt(it.amount) }
            writeList(item.implants) { writeEveId(it.itemId); writeBoolean(it.enabled) }
            // Each booster is written as id, enabled flag, then the list of penalized attribute
            // ids.
            writeList(item.boosters) {
                writeEveId(it.itemId)
                writeBoolean(it.enabled)
                writeList(it.activeSideEffectPenalizedAttributeIds) { id -> writeEveId(id) }
            }
            writeList(item.moduleEffects) { writeModule(it) }
            writeList(item.droneEffects) { writeDroneGroup(it) }
            // The command, hostile and friendly effects are written in that order. fitId is
            // written as a plain int, not as an eve id, and readRemoteEffect reads it the same
            // way.
            for (effects in listOf(item.commandEffects, item.hostileEffects, item.friendlyEffects)) {
                writeList(effects) { writeInt(it.fitId); writeBoolean(it.enabled) }
            }
        }

        /**
         * The element count is read first, then that many elements.
         */
        private inline fun <T> DataInput.readList(readElement: DataInput.() -> T): List<T> =
            List(readInt()) { readElement() }

        /**
         * Writes the size as an int before the elements, which is the count that readList expects.
         */
        private inline fun <T> DataOutput.writeList(list: Collection<T>, writeElement: DataOutput.(T) -> Unit) {
            writeInt(list.size)
            list.forEach { writeElement(it) }
        }

        /**
         * A false flag means no mutation. Otherwise the id, name and value pairs follow, as
         * writeMutation writes them.
         */
        private fun DataInput.readMutation(): StoredMutation? =
            if (!readBoolean()) null
            else StoredMutation(readEveId(), readUTF(), readList { readEveId() to readDouble() })

        private fun DataOutput.writeMutation(mutation: StoredMutation?) {
            writeBoolean(mutation != null)
            if (mutation == null) return
            writeEveId(mutation.mutaplasmidId)
            writeUTF(mutation.name)
            writeList(mutation.attributeIdsAndValues) { (id, value) -> writeEveId(id); writeDouble(value) }
        }

        /**
         * The state is read back by its ordinal, so reordering Module.State would change the state
         * of stored modules, and an ordinal past the end throws. Each extra attribute picks its
         * reader by the int id written before it.
         */
        private fun DataInput.readModule() = StoredModule(
            itemId = readEveId(),
            mutation = readMutation(),
            enabled = readBoolean(),
            state = Module.State.entries[readInt()],
            chargeId = readOptionalEveId(),
            extraAttributes = readList { ExtraAttributes.readerForModuleById(readInt())(this) },
        )

        private fun DataOutput.writeModule(module: StoredModule) {
            writeEveId(module.itemId)
            writeMutation(module.mutation)
            writeBoolean(module.enabled)
            writeInt(module.state.ordinal)
            writeOptionalEveId(module.chargeId)
            // Each extra attribute writes its id and then its own data, which the reader chosen by
            // that id must consume.
            writeList(module.extraAttributes) {
                writeInt(it.id)
                it.write(this)
            }
        }

        /**
         * The order is id, mutation, size, active, matching writeDroneGroup.
         */
        private fun DataInput.readDroneGroup() =
            StoredDroneGroup(readEveId(), readMutation(), readInt(), readBoolean())

        private fun DataOutput.writeDroneGroup(droneGroup: StoredDroneGroup) {
            writeEveId(droneGroup.itemId)
            writeMutation(droneGroup.mutation)
            writeInt(droneGroup.size)
            writeBoolean(droneGroup.active)
        }

        private fun DataInput.readRemoteEffect() = StoredRemoteEffect(readInt(), readBoolean())
    }
}
