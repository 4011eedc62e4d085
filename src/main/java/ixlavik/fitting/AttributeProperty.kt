package ixlavik.fitting

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import eve.data.Attribute
import eve.data.Attributes
import eve.data.Effect
import eve.data.EveItemType
import eve.data.Modifier

/**
 * Something in a fit whose attribute values the engine computes: an [EveItem], or the pilot.
 */
@Stable
abstract class DogmaItem internal constructor(val attributes: Attributes) {

    /**
     * Items reach the engine through their fit.
     */
    abstract val fit: Fit

    /**
     * The value of [attribute] before any modification; null if the item does not have it.
     */
    internal abstract fun baseValueOrNull(attribute: Attribute<*>): Double?

    internal open val effects: List<Effect> get() = emptyList()

    /**
     * Whether [effect] applies its modifiers to the item's own fit now.
     */
    internal open fun isInForce(effect: Effect) = effect.category == Effect.Category.PASSIVE

    /**
     * Whether the item's effects apply to the fits it is projected on (command, hostile and
     * friendly effects) now.
     */
    internal open val isProjecting: Boolean get() = false

    /**
     * Whether its multiplying modifications of non-stackable attributes are stacking-penalized;
     * true for modules and drones, false for ships, skills, implants, boosters, subsystems,
     * tactical modes and charges.
     */
    internal open val isStackingPenalized: Boolean get() = false

    /**
     * Cached properties by attribute id. They stay in the map when invalidated and are only marked
     * not valid.
     */
    internal val properties = HashMap<Int, AttributeProperty<*>>()

    /**
     * The modifiers acting on each attribute of this item, by attribute id; rebuilt by the engine.
     */
    internal val incoming = HashMap<Int, MutableList<ModifierInstance>>()

    /**
     * The property of [attribute]; items that lack the attribute have it at its default value.
     */
    fun <V : Any> property(attribute: Attribute<V>): AttributeProperty<V> {
        // The engine keeps properties of every value type together, so the cast is unchecked. It
        // holds because the attribute decides the type.
        @Suppress("UNCHECKED_CAST")
        return fit.engine.property(this, attribute) as AttributeProperty<V>
    }

    /**
     * The property of [attribute], or null if the item does not have the attribute.
     */
    fun <V : Any> propertyOrNull(attribute: Attribute<V>): AttributeProperty<V>? =
        if (baseValueOrNull(attribute) != null) property(attribute) else null

    /**
     * The modifications this item's effects make now, by the property they modify, on its own fit
     * or, for its projected effects, on [targetFit].
     */
    fun appliedEffectsByTargetProperty(targetFit: Fit = fit): Map<AttributeProperty<*>, Collection<AppliedEffect>> =
        fit.engine.appliedEffectsOf(this, targetFit)

}


/**
 * An item of the game in a fit, of type [type].
 */
@Stable
abstract class EveItem<T : EveItemType>(attributes: Attributes, val type: T) : DogmaItem(attributes) {

    override fun baseValueOrNull(attribute: Attribute<*>): Double? =
        fit.engine.mutatedValueOrNull(type, attribute) ?: type.attributeValues.valueById[attribute.id]

    override val effects: List<Effect> get() = type.effects

    override fun toString() = type.name

}


/**
 * An item that belongs to a fit.
 */
interface FitItem {
    val fit: Fit
}


/**
 * A fit item that can be turned off without removing it: it then has no effects.
 */
interface FitItemWithEnabledState : FitItem {
    val enabled: Boolean
}


/**
 * The value of one attribute of one item, as the engine computes it from the item's base value and
 * the modifications in force. Reading [value] in a composable recomposes it when the value changes.
 */
@Stable
open class AttributeProperty<T : Any> internal constructor(val item: DogmaItem, val attribute: Attribute<T>) {

    /**
     * NaN until first evaluated.
     */
    internal var computed = Double.NaN
    internal var valid = false
    /**
     * Set while this property's value is being computed, so that a cycle of dependencies can be
     * detected.
     */
    internal var evaluating = false

    /**
     * A value the user fixed; it replaces the computed one.
     */
    internal var pinnedValue: Double? = null

    private val state = mutableDoubleStateOf(Double.NaN)
    private val appliedState = mutableStateOf(emptyList<AppliedEffect>(), referentialEqualityPolicy())

    open val doubleValue: Double
        get() {
            // Pending engine changes are applied first, so the value read is never stale.
            item.fit.engine.flushIfModifying()
            return state.doubleValue
        }

    val value: T get() = attribute.valueOf(doubleValue)

    /**
     * An attribute the item lacks reads as the attribute's default.
     */
    val baseValue: T get() = attribute.valueOf(item.baseValueOrNull(attribute) ?: attribute.defaultValue)

    val isPinned: Boolean get() = pinnedValue != null

    /**
     * The modifications that make the value, in the order they are applied.
     */
    val appliedEffects: List<AppliedEffect> get() = appliedState.value

    internal fun publish(value: Double, applied: List<AppliedEffect>) {
        // Written only on change, so readers don't recompose for an equal value.
        if (state.doubleValue != value) state.doubleValue = value
        // The list state uses referential equality, so any new list notifies. Empty over empty is
        // skipped to avoid needless recomposition.
        if (applied.isNotEmpty() || appliedState.value.isNotEmpty()) appliedState.value = applied
    }

    override fun toString() = "$item.${attribute.name}"

}


/**
 * A modification of a property by the modifier of an effect of [source].
 */
class AppliedEffect internal constructor(
    val source: DogmaItem,
    val modifier: Modifier,
    /**
     * The value of the modifying attribute of [source].
     */
    val value: Double,
    val isStackingPenalized: Boolean,
) {

    val operation: Modifier.Operation get() = modifier.operation

    /**
     * For a multiplying operation, the factor it multiplied the property by, after the stacking
     * penalty; null for the others.
     */
    var multiplier: Double? = null
        /**
         * Set by the engine while it computes the value.
         */
        internal set

    /**
     * The share of its full effect this modification has under the stacking penalty (1 when not
     * penalized).
     */
    var stackingPenaltyFactor: Double = 1.0
        internal set

}


internal class ModifierInstance(
    val source: DogmaItem,
    val modifier: Modifier,
    /**
     * For hostile (false) and friendly (true) effects, the modification applies only when it harms
     * or helps the target accordingly; null for any.
     */
    val friendly: Boolean?,
)
