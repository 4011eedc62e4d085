/*
 * Builds a cross-linked model of the game data from the decoded JSON file, turning the names that
 * records use for one another into objects and ids. Property initializers run from top to bottom,
 * so attributes, groups, meta groups, market groups and type ids exist before effects refer to
 * them, effects exist before item types, and item types exist before the per-kind lists, name maps
 * and indexes built from them. An unknown name or a missing required field throws
 * IllegalStateException during construction, and load adds the resource name to it. After
 * construction, lookups read these prebuilt maps, and the mutated extensions derive new types from
 * existing ones.
 */
package eve.data

import eve.data.utils.ValueByEnum
import eve.data.utils.valueByEnum
import kotlinx.serialization.json.Json
import kotlin.math.roundToInt

/**
 * The game data: attributes, effects, groups, item types and mutaplasmids, with the lookups the
 * program needs.
 */
class EveData private constructor(file: EveDataFile) {

    /**
     * The trailing lambda converts a stored Double into the attribute's value. For integer
     * attributes it rounds to the nearest Int with ties toward positive infinity, so 2.5 gives 3
     * and -2.5 gives -2.
     */
    val attributes = Attributes(
        file.attributes.map {
            if (it.isInt)
                Attribute(it.id, it.name, it.default, it.highIsGood, it.stackable) { value -> value.roundToInt() }
            else
                Attribute(it.id, it.name, it.default, it.highIsGood, it.stackable) { value -> value }
        }
    )

    /**
     * associate keeps the last record for a repeated name, so a duplicate group name replaces the
     * earlier group both here and in groups.
     */
    private val groupByName = file.groups.associate { it.name to TypeGroup(it.id, it.name, it.category) }
    val groups = TypeGroups(groupByName.values)

    private val metaGroupByName = file.metaGroups.associate { it.name to MetaGroup(it.id, it.name) }
    val metaGroups = MetaGroups(metaGroupByName.values)

    private val marketGroupByName = file.marketGroups.associate { it.name to MarketGroup(it.id, it.name) }

    /**
     * Variation parents, required skills, fit restrictions, hulls and mutaplasmid targets all
     * refer to types by name and are resolved through this map. A duplicated name resolves to the
     * id of the last record that has it.
     */
    private val typeIdByName = file.types.associate { it.name to it.id }

    /**
     * Used for the attributes of effects, modifiers, type values and mutaplasmid ranges. Any name
     * missing from the data stops construction.
     */
    private fun attribute(name: String) = attributes.byName(name) ?: throw IllegalStateException("Unknown attribute '$name'")

    private fun typeId(name: String) = typeIdByName.named(name, "type")

    /**
     * Must be declared after attributes and groupByName, because building each Effect and Modifier
     * reads them.
     */
    private val effectByName = file.effects.associate { record ->
        record.name to with(record) {
            Effect(
                id, name, category,
                durationAttribute = duration?.let(::attribute),
                rangeAttribute = range?.let(::attribute),
                falloffAttribute = falloff?.let(::attribute),
                dischargeAttribute = discharge?.let(::attribute),
                fittingUsageChanceAttribute = chance?.let(::attribute),
                modifiers = modifiers.map {
                    Modifier(
                        it.domain, it.func, attribute(it.modified), it.op, attribute(it.modifying),
                        groupId = it.group?.let { group -> groupByName.named(group, "group").id },
                        skillTypeId = it.skill?.let(::typeId)
                    )
                }
            )
        }
    }

    /**
     * Finds the hull ids that have at least one type of the given category, such as subsystems or
     * tactical modes. Each such type must name its ship, or required throws.
     */
    private fun hullIdsOf(category: TypeCategory, types: List<TypeRecord>) = types
        .filter { groupByName.named(it.group, "group").category == category }
        .map { typeId(it.required(it.ship, "ship")) }
        .toSet()

    private val hullIdsWithTacticalModes = hullIdsOf(TypeCategory.TACTICAL_MODE, file.types)
    private val hullIdsWithSubsystems = hullIdsOf(TypeCategory.SUBSYSTEM, file.types)

    /**
     * Declared after the hull sets and effectByName, because toItemType reads both. A repeated id
     * keeps the last record, at the first position.
     */
    private val typeById: Map<Int, EveItemType> = file.types.associate { it.id to it.toItemType() }

    private fun TypeRecord.toItemType(): EveItemType {
        // A type without a variation parent is its own parent. mutation is null because every type
        // read from the file is unmutated.
        val info = TypeInfo(
            itemId = id,
            name = name,
            group = groupByName.named(group, "group"),
            marketGroup = marketGroup?.let { marketGroupByName.named(it, "market group") },
            metaGroup = metaGroup?.let { metaGroupByName.named(it, "meta group") },
            variationParentTypeId = variationParent?.let(::typeId) ?: id,
            iconId = iconId,
            isIconRendering = iconRendering,
            attributes = attributes,
            attributeValues = AttributeValues(attrs.mapKeys { attribute(it.key).id }),
            effects = effects.map { effectByName.named(it, "effect") },
            requiredSkills = skills.map { (skillName, level) -> SkillRequirement(typeId(skillName), level) },
            mutation = null
        )
        // The group's category alone chooses the Kotlin class. The when is exhaustive over
        // TypeCategory, so adding a category without a branch fails to compile.
        return when (info.group.category) {
            TypeCategory.SHIP -> ShipType(info, id in hullIdsWithTacticalModes, id in hullIdsWithSubsystems)
            // The slot type comes from the first slot effect the record lists, checked in the
            // map's insertion order (high, medium, low, rig). A module with none of them throws.
            TypeCategory.MODULE -> ModuleType(
                info,
                slotType = required(SlotTypeByEffectName.entries.firstOrNull { hasEffect(it.key) }?.value, "slot effect"),
                chargeGroupIds = chargeGroups.mapTo(mutableSetOf()) { groupByName.named(it, "group").id },
                canFitShipGroupIds = canFitShipGroups.mapTo(mutableSetOf()) { groupByName.named(it, "group").id },
                canFitShipTypeIds = canFitShipTypes.mapTo(mutableSetOf(), ::typeId),
            )
            TypeCategory.CHARGE -> ChargeType(info)
            TypeCategory.DRONE -> DroneType(info)
            TypeCategory.IMPLANT -> ImplantType(info)
            TypeCategory.BOOSTER -> BoosterType(info)
            TypeCategory.SKILL ->
                SkillType(info, required(primaryAttribute, "primaryAttribute"), required(secondaryAttribute, "secondaryAttribute"))
            TypeCategory.SUBSYSTEM ->
                SubsystemType(info, SubsystemType.Kind.valueOf(required(kind, "kind")), typeId(required(ship, "ship")))
            TypeCategory.TACTICAL_MODE ->
                TacticalModeType(info, TacticalModeType.Kind.valueOf(required(kind, "kind")), typeId(required(ship, "ship")))
            TypeCategory.MATERIAL -> MaterialType(info)
        }
    }

    /**
     * Checks the raw effect names of the record, not the resolved Effect objects.
     */
    private fun TypeRecord.hasEffect(effectName: String) = effectName in effects

    /**
     * Used for fields that are optional in the file but mandatory for a given category. The error
     * names the type.
     */
    private fun <T> TypeRecord.required(value: T?, field: String): T =
        value ?: throw IllegalStateException("Type '$name' has no $field")

    /**
     * These lists, and the maps built from them, keep the file's order of types.
     */
    val shipTypes: List<ShipType> = typeById.values.filterIsInstance<ShipType>()
    val moduleTypes: List<ModuleType> = typeById.values.filterIsInstance<ModuleType>()
    val chargeTypes: List<ChargeType> = typeById.values.filterIsInstance<ChargeType>()
    val droneTypes: List<DroneType> = typeById.values.filterIsInstance<DroneType>()
    val implantTypes: List<ImplantType> = typeById.values.filterIsInstance<ImplantType>()
    val boosterTypes: List<BoosterType> = typeById.values.filterIsInstance<BoosterType>()
    val skillTypes: List<SkillType> = typeById.values.filterIsInstance<SkillType>()
    val subsystemTypes: List<SubsystemType> = typeById.values.filterIsInstance<SubsystemType>()

    /**
     * The types that can be put in a ship's cargohold: all but ships, skills and tactical modes.
     */
    val cargoItemTypes: List<EveItemType> = typeById.values.filter { it.isCargoItem() }

    /**
     * Materials, subsystems, charges and every other kind except ships, skills and tactical modes
     * count as cargo.
     */
    private fun EveItemType.isCargoItem() = this !is ShipType && this !is SkillType && this !is TacticalModeType

    /**
     * Each range is read as [low, high]. A list shorter than two throws IndexOutOfBoundsException,
     * which load wraps.
     */
    val mutaplasmids: List<Mutaplasmid> = file.mutaplasmids.map { record ->
        Mutaplasmid(
            record.id, record.name, record.type,
            targetTypeIds = record.targets.mapTo(mutableSetOf(), ::typeId),
            attributeMutations = record.ranges.entries.associate { (attributeName, range) ->
                attribute(attributeName).id to AttributeMutation(range[0], range[1])
            }
        )
    }

    /**
     * Within each map a repeated name keeps the last type.
     */
    val shipTypeByName: Map<String, ShipType> = shipTypes.associateBy { it.name }
    val moduleTypeByName: Map<String, ModuleType> = moduleTypes.associateBy { it.name }
    val chargeTypeByName: Map<String, ChargeType> = chargeTypes.associateBy { it.name }
    val droneTypeByName: Map<String, DroneType> = droneTypes.associateBy { it.name }
    val implantTypeByName: Map<String, ImplantType> = implantTypes.associateBy { it.name }
    val boosterTypeByName: Map<String, BoosterType> = boosterTypes.associateBy { it.name }
    val subsystemTypeByName: Map<String, SubsystemType> = subsystemTypes.associateBy { it.name }
    val cargoItemTypeByName: Map<String, EveItemType> = cargoItemTypes.associateBy { it.name }
    val mutaplasmidByName: Map<String, Mutaplasmid> = mutaplasmids.associateBy { it.name }

    /**
     * The safe cast returns null both for an unknown id and for an id of another kind, so
     * shipTypeOrNull on a module id gives null.
     */
    private inline fun <reified T : EveItemType> typeOrNull(itemId: Int) = typeById[itemId] as? T

    /**
     * Lookup by id throws IllegalArgumentException, while lookup by name goes through named and
     * throws IllegalStateException.
     */
    fun shipType(itemId: Int): ShipType = shipTypeOrNull(itemId) ?: throw IllegalArgumentException("Unknown ship type id: $itemId")
    fun shipType(name: String): ShipType = shipTypeByName.named(name, "ship type")
    fun skillType(itemId: Int): SkillType = typeOrNull(itemId) ?: throw IllegalArgumentException("Unknown skill type id: $itemId")

    fun shipTypeOrNull(itemId: Int): ShipType? = typeOrNull(itemId)
    fun moduleTypeOrNull(itemId: Int): ModuleType? = typeOrNull(itemId)
    fun chargeTypeOrNull(itemId: Int): ChargeType? = typeOrNull(itemId)
    fun droneTypeOrNull(itemId: Int): DroneType? = typeOrNull(itemId)
    fun implantTypeOrNull(itemId: Int): ImplantType? = typeOrNull(itemId)
    fun boosterTypeOrNull(itemId: Int): BoosterType? = typeOrNull(itemId)
    fun tacticalModeTypeOrNull(itemId: Int): TacticalModeType? = typeOrNull(itemId)
    fun subsystemTypeOrNull(itemId: Int): SubsystemType? = typeOrNull(itemId)
    /**
     * Returns null for ships, skills and tactical modes even when the id exists.
     */
    fun cargoItemTypeOrNull(itemId: Int): EveItemType? = typeById[itemId]?.takeIf { it.isCargoItem() }

    /**
     * Linear search; if two mutaplasmids share an id, the first in file order is returned.
     */
    fun mutaplasmid(id: Int): Mutaplasmid =
        mutaplasmids.find { it.id == id } ?: throw IllegalArgumentException("Unknown mutaplasmid id: $id")

    /**
     * A parent is its own variation parent, so it appears in its own list. For example, parent 100
     * with variations 101 and 102 gives [100, 101, 102] in file order.
     */
    private val moduleTypesByVariationParent = moduleTypes.groupBy { it.variationParentTypeId }
    private val droneTypesByVariationParent = droneTypes.groupBy { it.variationParentTypeId }
    private val implantTypesByVariationParent = implantTypes.groupBy { it.variationParentTypeId }
    private val boosterTypesByVariationParent = boosterTypes.groupBy { it.variationParentTypeId }
    /**
     * MarketGroup does not override equals, so keys match by identity; only instances from this
     * EveData find their drones. Drones without a market group collect under the null key.
     */
    private val droneTypesByMarketGroup = droneTypes.groupBy { it.marketGroup }

    /**
     * The type with the given id and its variations (tech 2, faction...).
     */
    fun moduleTypesByVariationParentTypeId(variationParentTypeId: Int): List<ModuleType> =
        moduleTypesByVariationParent[variationParentTypeId].orEmpty()

    fun droneTypesByVariationParentTypeId(variationParentTypeId: Int): List<DroneType> =
        droneTypesByVariationParent[variationParentTypeId].orEmpty()

    fun implantTypesByVariationParentTypeId(variationParentTypeId: Int): List<ImplantType> =
        implantTypesByVariationParent[variationParentTypeId].orEmpty()

    fun boosterTypesByVariationParentTypeId(variationParentTypeId: Int): List<BoosterType> =
        boosterTypesByVariationParent[variationParentTypeId].orEmpty()

    fun droneTypesByMarketGroup(marketGroup: MarketGroup): List<DroneType> =
        droneTypesByMarketGroup[marketGroup].orEmpty()

    /**
     * single throws if a hull has no mode of some kind or has two of the same kind.
     */
    private val tacticalModeTypesByShipId = typeById.values.filterIsInstance<TacticalModeType>()
        .groupBy { it.shipTypeId }
        .mapValues { (_, modes) ->
            valueByEnum<TacticalModeType.Kind, TacticalModeType> { kind -> modes.single { it.kind == kind } }
        }

    /**
     * Unlike tactical modes, a kind may map to an empty list for a hull.
     */
    private val subsystemTypesByShipId = subsystemTypes
        .groupBy { it.shipTypeId }
        .mapValues { (_, subsystems) ->
            valueByEnum<SubsystemType.Kind, List<SubsystemType>> { kind -> subsystems.filter { it.kind == kind } }
        }

    /**
     * The tactical modes of [shipType], by kind; null if it has none.
     */
    fun tacticalModeTypesOrNull(shipType: ShipType) = tacticalModeTypesByShipId[shipType.itemId]

    /**
     * For ships with hasTacticalModes false this throws; callers that are unsure should use
     * tacticalModeTypesOrNull.
     */
    fun tacticalModeTypes(shipType: ShipType) =
        tacticalModeTypesOrNull(shipType) ?: throw IllegalArgumentException("$shipType has no tactical modes")

    /**
     * The subsystems that fit [shipType], by kind; null if it uses none.
     */
    fun subsystemTypesOrNull(shipType: ShipType): ValueByEnum<SubsystemType.Kind, List<SubsystemType>>? =
        subsystemTypesByShipId[shipType.itemId]

    fun subsystemTypes(shipType: ShipType) =
        subsystemTypesOrNull(shipType) ?: throw IllegalArgumentException("$shipType uses no subsystems")

    /**
     * Matched by group name; if the data has no such group, the list is empty and
     * canFitCommandBursts is always false.
     */
    private val commandBurstTypes = moduleTypes.filter { it.group.name == "Command Burst" }

    fun canFitCommandBursts(shipType: ShipType) = commandBurstTypes.any { it.canFitShipType(shipType) }

    /**
     * Inverts each mutaplasmid's target set, so every target id maps to all mutaplasmids that list
     * it, in file order.
     */
    private val mutaplasmidsByTargetId: Map<Int, List<Mutaplasmid>> = mutaplasmids
        .flatMap { mutaplasmid -> mutaplasmid.targetTypeIds.map { it to mutaplasmid } }
        .groupBy({ it.first }, { it.second })

    /**
     * The mutaplasmids that can mutate [itemType] (or its base type, if it is mutated).
     */
    fun mutaplasmidsMutating(itemType: EveItemType): List<Mutaplasmid> =
        mutaplasmidsByTargetId[(itemType.mutation?.baseType ?: itemType).itemId].orEmpty()

    /**
     * The type [mutaplasmid] makes of this one, named [name], with the given values of the mutated
     * attributes.
     */
    fun ModuleType.mutated(mutaplasmid: Mutaplasmid, name: String, attributeValues: Map<Attribute<*>, Double>) =
        withInfo(mutatedInfo(mutaplasmid, name, attributeValues))

    /**
     * These member extensions need an EveData receiver; ModuleType and DroneType reach them
     * through with(eveData).
     */
    fun DroneType.mutated(mutaplasmid: Mutaplasmid, name: String, attributeValues: Map<Attribute<*>, Double>) =
        withInfo(mutatedInfo(mutaplasmid, name, attributeValues))

    companion object {

        /**
         * The resource holding the game data the program ships with.
         */
        const val STANDARD_DATA_RESOURCE = "eve-data.json"

        // Insertion order decides which slot effect wins when a record lists more than one.
        private val SlotTypeByEffectName = mapOf(
            "hiPower" to ModuleSlotType.HIGH,
            "medPower" to ModuleSlotType.MEDIUM,
            "loPower" to ModuleSlotType.LOW,
            "rigSlot" to ModuleSlotType.RIG,
        )

        fun loadStandard(): EveData = load(STANDARD_DATA_RESOURCE)

        /**
         * Reads the game data from the resource [resourceName]; throws [IllegalStateException]
         * saying what is wrong if it is missing or cannot be read.
         */
        fun load(resourceName: String): EveData {
            // The leading slash resolves the name from the classpath root, not from this class's
            // package. The stream is closed after reading.
            val text = EveData::class.java.getResourceAsStream("/$resourceName")?.use { it.reader().readText() }
                ?: throw IllegalStateException("The game data file '$resourceName' is missing")
            // Errors from JSON decoding and from constructing the model, such as unknown names,
            // are both rethrown with the resource name and keep the cause.
            return try {
                EveData(Json.decodeFromString<EveDataFile>(text))
            } catch (e: Exception) {
                throw IllegalStateException("The game data file '$resourceName' cannot be read: ${e.message}", e)
            }
        }

    }

}


/**
 * Shared lookup that reports what kind of name failed, for example "Unknown group 'X'".
 */
private fun <T> Map<String, T>.named(name: String, what: String): T =
    this[name] ?: throw IllegalStateException("Unknown $what '$name'")
