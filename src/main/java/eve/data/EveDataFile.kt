package eve.data

import kotlinx.serialization.Serializable

/**
 * The game data file (JSON). Records refer to each other by name: attributes, effects, groups,
 * meta and market groups and types; the ids are those the program stores.
 */
@Serializable
internal class EveDataFile(
    val attributes: List<AttributeRecord>,
    val effects: List<EffectRecord>,
    val metaGroups: List<NamedRecord>,
    val marketGroups: List<NamedRecord>,
    val groups: List<GroupRecord>,
    val types: List<TypeRecord>,
    val mutaplasmids: List<MutaplasmidRecord>,
)


/**
 * Fields left out of the JSON take these defaults: a default value of 0, high is good, stackable,
 * and a double rather than an int.
 */
@Serializable
internal class AttributeRecord(
    val id: Int,
    val name: String,
    val default: Double = 0.0,
    val highIsGood: Boolean = true,
    val stackable: Boolean = true,
    val isInt: Boolean = false,
)


/**
 * The optional strings refer by name to the attributes that give the duration, range and so on;
 * each is null where the effect has none.
 */
@Serializable
internal class EffectRecord(
    val id: Int,
    val name: String,
    val category: Effect.Category,
    val duration: String? = null,
    val range: String? = null,
    val falloff: String? = null,
    val discharge: String? = null,
    val chance: String? = null,
    val modifiers: List<ModifierRecord> = emptyList(),
)


/**
 * modified and modifying are attribute names; group and skill are names too, null when not given,
 * and func is ITEM when left out.
 */
@Serializable
internal class ModifierRecord(
    val domain: Modifier.Domain,
    val func: Modifier.Function = Modifier.Function.ITEM,
    val modified: String,
    val op: Modifier.Operation,
    val modifying: String,
    val group: String? = null,
    val skill: String? = null,
)


@Serializable
internal class NamedRecord(val id: Int, val name: String)


@Serializable
internal class GroupRecord(val id: Int, val name: String, val category: TypeCategory)


/**
 * group is the one required reference; the other names may be absent, and lists and maps default
 * to empty.
 */
@Serializable
internal class TypeRecord(
    val id: Int,
    val name: String,
    val group: String,
    val marketGroup: String? = null,
    val metaGroup: String? = null,
    val variationParent: String? = null,
    val iconId: Int? = null,
    val iconRendering: Boolean = false,
    val attrs: Map<String, Double> = emptyMap(),
    val effects: List<String> = emptyList(),
    /** Required skill names and levels. */
    val skills: Map<String, Int> = emptyMap(),
    /** Modules: the groups of the charges they load, and the ship groups and types they are limited to. */
    val chargeGroups: List<String> = emptyList(),
    val canFitShipGroups: List<String> = emptyList(),
    val canFitShipTypes: List<String> = emptyList(),
    /** Subsystems and tactical modes: the ship they are for, and their kind. */
    val ship: String? = null,
    val kind: String? = null,
    /** Skills: the pilot attributes they train with. */
    val primaryAttribute: CharacterAttribute? = null,
    val secondaryAttribute: CharacterAttribute? = null,
)


/**
 * targets are type names, and each range list holds the low factor first.
 */
@Serializable
internal class MutaplasmidRecord(
    val id: Int,
    val name: String,
    val type: Mutaplasmid.Type,
    val targets: List<String>,
    /** The lowest and highest factor, by attribute name. */
    val ranges: Map<String, List<Double>>,
)
