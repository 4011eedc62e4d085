package ixlavik.fitting

import eve.data.Modifier
import eve.data.Modifier.Domain
import eve.data.Modifier.Function
import eve.data.Modifier.Operation
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow

/*
 * How the engine computes values: each fit indexes, per item and attribute, the modifiers of the
 * effects in force (its own, then those projected on it by other fits), and each property applies
 * them to its base value, in the order of the operations, with the stacking penalty.
 */

/**
 * The items of this fit that [modifier] (of an effect on another fit, or a command burst) reaches.
 */
internal fun Fit.targetsOf(modifier: Modifier): List<DogmaItem> = when (modifier.function) {
    // For a modifier from another fit, ITEM means this fit's ship.
    Function.ITEM -> listOf(ship)
    Function.LOCATION -> locatedItems()
    Function.LOCATION_GROUP -> locatedItems().filter { it.isInGroup(modifier.groupId) }
    Function.LOCATION_REQUIRED_SKILL -> locatedItems().filter { it.requiresSkill(modifier.skillTypeId) }
    Function.OWNER_REQUIRED_SKILL -> ownedItems().filter { it.requiresSkill(modifier.skillTypeId) }
}


/**
 * The items [modifier] of an effect of this item reaches in its own fit.
 */
internal fun DogmaItem.targetsOf(modifier: Modifier): List<DogmaItem> = when (modifier.domain) {
    Domain.SELF -> listOf(this)
    Domain.SHIP, Domain.TARGET -> fit.targetsOf(modifier)
    Domain.CHARACTER -> when (modifier.function) {
        Function.ITEM -> listOf(fit.character)
        Function.LOCATION -> fit.pilotItems()
        Function.LOCATION_GROUP -> fit.pilotItems().filter { it.isInGroup(modifier.groupId) }
        Function.LOCATION_REQUIRED_SKILL -> fit.pilotItems().filter { it.requiresSkill(modifier.skillTypeId) }
        Function.OWNER_REQUIRED_SKILL -> fit.ownedItems().filter { it.requiresSkill(modifier.skillTypeId) }
    }
    // Only a module and its loaded charge reach each other. With no charge loaded, or for other
    // items, nothing is reached.
    Domain.OTHER -> listOfNotNull(
        when (this) {
            is Module -> loadedCharge
            is Charge -> module
            else -> null
        }
    )
}


private fun DogmaItem.isInGroup(groupId: Int?) = this is EveItem<*> && type.group.id == groupId

/**
 * A modifier with no skill id reaches no item.
 */
private fun DogmaItem.requiresSkill(skillId: Int?) =
    this is EveItem<*> && skillId != null && type.requiresSkill(skillId)

private fun DogmaItem.addIncoming(modifier: Modifier, source: DogmaItem, friendly: Boolean?) {
    // Modifiers are grouped by the attribute they modify, in the order they were added.
    incoming.getOrPut(modifier.modifiedAttribute.id) { mutableListOf() } += ModifierInstance(source, modifier, friendly)
}


/**
 * Indexes the modifiers of the effects in force of the fit's own items, and marks its values for
 * recomputing.
 */
internal fun Fit.indexLocalModifiers() {
    val items = dogmaItems()
    for (item in items) {
        // All items are cleared before any is indexed again, since a source can add to items
        // earlier in the list.
        item.incoming.clear()
        item.properties.values.forEach { it.valid = false }
    }
    for (source in items) {
        for (effect in source.effects) {
            if (!source.isInForce(effect)) continue
            for (modifier in effect.modifiers) {
                // Command bursts buff their own ship too; other effects on a target act only
                // through remote effects
                if (modifier.domain == Domain.TARGET && !(source is Charge && source.module.isCommandBurst)) continue
                for (target in source.targetsOf(modifier)) target.addIncoming(modifier, source, null)
            }
        }
    }
}


/**
 * Indexes the modifiers the fit's enabled command, hostile and friendly effects and its module and
 * drone effects project on it.
 */
internal fun Fit.indexRemoteModifiers() {
    val projections = remoteEffects.filter { it.enabled }.map { it.projectingItems() to it.kind.friendly } +
            listOfNotNull(auxiliaryFit?.let { (it.effectModules + it.effectDrones) to null })
    for ((sources, friendly) in projections) {
        for (source in sources) {
            if (!source.isProjecting) continue
            // Each drone in a group adds the modifier once. A group of 5 applies it 5 times.
            val count = if (source is DroneGroup) source.size else 1
            for (effect in source.effects) {
                for (modifier in effect.modifiers) {
                    if (modifier.domain != Domain.TARGET) continue
                    for (target in targetsOf(modifier)) repeat(count) { target.addIncoming(modifier, source, friendly) }
                }
            }
        }
    }
}


/**
 * Brings the value of [property] up to date from the modifiers indexed on its item.
 */
internal fun evaluate(property: AttributeProperty<*>): Double {
    val item = property.item
    // Computed before the validity check, since the cycle branch needs it.
    val baseValue = item.baseValueOrNull(property.attribute) ?: property.attribute.defaultValue
    if (property.valid) return property.computed
    // A value that depends on itself takes the value it had (or its base value)
    if (property.evaluating) return property.computed.takeUnless { it.isNaN() } ?: baseValue
    property.evaluating = true
    try {
        val applied = mutableListOf<AppliedEffect>()
        // A pinned value skips all modifiers, so its list of applied effects is empty.
        val value = property.pinnedValue ?: run {
            for (instance in item.incoming[property.attribute.id].orEmpty()) {
                val modifyingValue = evaluate(item.fit.engine.property(instance.source, instance.modifier.modifyingAttribute))
                // Hostile effects apply only when they harm the target, and friendly ones only
                // when they help.
                if (instance.friendly != null && instance.modifier.isBeneficial(modifyingValue) != instance.friendly) continue
                val isPenalized = instance.source.isStackingPenalized && instance.modifier.isStackingPenalized
                applied += AppliedEffect(instance.source, instance.modifier, modifyingValue, isPenalized)
            }
            modifiedValue(baseValue, applied)
        }
        property.computed = value
        property.valid = true
        // Published even when the value is unchanged; publish skips the writes that make no
        // difference.
        property.publish(value, applied)
    } finally {
        property.evaluating = false
    }
    return property.computed
}


/**
 * Whether applying the modifier with [value] moves its attribute the way that is good for the ship.
 */
private fun Modifier.isBeneficial(value: Double): Boolean {
    val increases = when (operation) {
        Operation.PRE_MUL, Operation.POST_MUL -> value > 1
        Operation.PRE_DIV, Operation.POST_DIV -> value < 1
        Operation.MOD_ADD, Operation.POST_PERCENT -> value > 0
        Operation.MOD_SUB -> value < 0
        // Assignments always pass the friendly and hostile filter.
        Operation.PRE_ASSIGN, Operation.POST_ASSIGN -> return true
    }
    return increases == modifiedAttribute.highIsGood
}


private fun AppliedEffect.factor() = when (operation) {
    // Dividing by 0 leaves the value unchanged. Dividing by 2 multiplies by 0.5.
    Operation.PRE_DIV, Operation.POST_DIV -> if (value == 0.0) 1.0 else 1 / value
    // A value of 10 (percent) gives a factor of 1.1.
    Operation.POST_PERCENT -> 1 + value / 100
    else -> value
}


/**
 * [baseValue] changed by [applied], operation by operation; the penalized multiplications of each
 * operation are applied strongest first, the n-th (from 0) at exp(-(n/2.67)²) of its strength,
 * bonuses and penalties separately.
 */
private fun modifiedValue(baseValue: Double, applied: List<AppliedEffect>): Double {
    var value = baseValue
    // Operations are applied in their declared order, each on the result of the ones before.
    for (operation in Operation.entries) {
        val ofOperation = applied.filter { it.operation == operation }
        if (ofOperation.isEmpty()) continue
        value = when (operation) {
            // When several assignments apply, the last one wins.
            Operation.PRE_ASSIGN, Operation.POST_ASSIGN -> ofOperation.last().value
            Operation.MOD_ADD -> value + ofOperation.sumOf { it.value }
            Operation.MOD_SUB -> value - ofOperation.sumOf { it.value }
            else -> {
                // Unpenalized factors apply in full. Penalized ones are ranked separately as
                // bonuses (factor above 1) and penalties.
                val (penalized, plain) = ofOperation.partition { it.isStackingPenalized }
                for (effect in plain) {
                    effect.multiplier = effect.factor()
                    value *= effect.factor()
                }
                for (group in penalized.partition { it.factor() > 1 }.toList()) {
                    group.sortedByDescending { abs(it.factor() - 1) }.forEachIndexed { index, effect ->
                        effect.stackingPenaltyFactor = exp(-(index / 2.67).pow(2))
                        val multiplier = 1 + (effect.factor() - 1) * effect.stackingPenaltyFactor
                        effect.multiplier = multiplier
                        value *= multiplier
                    }
                }
                value
            }
        }
    }
    return value
}
