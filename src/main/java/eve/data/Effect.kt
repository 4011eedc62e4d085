package eve.data

/**
 * A dogma effect of an item type: when it is in force (its [category]) and the [modifiers] it
 * applies while it is.
 */
class Effect internal constructor(
    val id: Int,
    val name: String,
    val category: Category,
    /** The attribute of the owner that holds the cycle time, in milliseconds. */
    val durationAttribute: Attribute<*>?,
    /** The attribute of the owner that holds the optimal range. */
    val rangeAttribute: Attribute<*>?,
    val falloffAttribute: Attribute<*>?,
    /** The attribute of the owner that holds the capacitor used per cycle. */
    val dischargeAttribute: Attribute<*>?,
    /**
     * Set on booster side effects: the attribute of the booster holding the chance that the side
     * effect happens. Side effects are in force only when the user turns them on.
     */
    val fittingUsageChanceAttribute: Attribute<*>?,
    val modifiers: List<Modifier>,
) {

    /**
     * When an effect is in force. Items other than modules (ships, skills, implants, boosters,
     * subsystems, tactical modes, charges of a fitted module) have their passive effects in force.
     */
    enum class Category {
        /** Always, even when a module is offline (rigs, slot usage, ship and skill bonuses). */
        PASSIVE,
        /** While the module is online or in a higher state. */
        ONLINE,
        /** While the module (or drone) is active. */
        ACTIVE,
        /** While the module (or drone) is active, on the target (remote effects). */
        TARGET,
        /** While the module is overloaded. */
        OVERLOAD,
    }

    /**
     * Gives the effect's name, so messages that print an effect show the name.
     */
    override fun toString() = name

}


/**
 * One change an effect makes: [modifiedAttribute] of the items selected by [domain] and [function]
 * is changed by [operation] with the value of [modifyingAttribute] of the effect's owner.
 */
class Modifier internal constructor(
    val domain: Domain,
    val function: Function,
    val modifiedAttribute: Attribute<*>,
    val operation: Operation,
    val modifyingAttribute: Attribute<*>,
    /** The group of the modified items, for [Function.LOCATION_GROUP]. */
    val groupId: Int?,
    /** The skill the modified items require, for the `…REQUIRED_SKILL` functions. */
    val skillTypeId: Int?,
) {

    /**
     * Whose items are modified.
     */
    enum class Domain {
        /** The owner of the effect itself. */
        SELF,
        /** The ship the owner is fitted to (or the ship of the pilot, for skills and implants). */
        SHIP,
        /** The pilot. Its attributes start at their defaults (maxActiveDrones, missileDamageMultiplier…). */
        CHARACTER,
        /** For a module, its loaded charge; for a charge, the module it is loaded in. */
        OTHER,
        /** The ship an active remote effect (or a command burst) is applied to. */
        TARGET,
    }

    /**
     * Which items of the domain are modified.
     */
    enum class Function {
        /** The domain item itself. */
        ITEM,
        /**
         * Every item fitted to the domain: for a ship its modules, their loaded charges, rigs and
         * subsystems; for the character its implants and boosters.
         */
        LOCATION,
        /** The items fitted to the domain whose group is [groupId]. */
        LOCATION_GROUP,
        /** The items fitted to the domain that require the skill [skillTypeId]. */
        LOCATION_REQUIRED_SKILL,
        /** The items the domain's pilot owns (charges and drones included) that require the skill [skillTypeId]. */
        OWNER_REQUIRED_SKILL,
    }

    /**
     * How the modifying value is applied; the engine applies the operations in the order they are
     * declared here: `PRE_ASSIGN`, then `PRE_MUL`, ..., then `POST_ASSIGN`.
     */
    enum class Operation(internal val isMultiplying: Boolean) {
        /**
         * The order of these constants is the order the engine applies them, so reordering changes
         * results. The flag marks the operations that can be stacking-penalized. For example,
         * POST_PERCENT with value -20 multiplies by 0.8 and counts as multiplying.
         */
        PRE_ASSIGN(false),
        PRE_MUL(true),
        PRE_DIV(true),
        MOD_ADD(false),
        MOD_SUB(false),
        POST_MUL(true),
        POST_DIV(true),
        /** Multiplies by (1 + value/100). */
        POST_PERCENT(true),
        POST_ASSIGN(false),
    }

    /**
     * Whether several such modifications of the same attribute are stacking-penalized: true for a
     * multiplying operation on an attribute that is not stackable. The engine does not penalize
     * modifications that come from ships, skills, implants, boosters, subsystems, tactical modes
     * or charges.
     */
    val isStackingPenalized: Boolean
        get() = operation.isMultiplying && !modifiedAttribute.isStackable

}
