/*
 * Keeps every fit, including hidden auxiliary ones, and recomputes their attribute values from the
 * game data. All changes run inside modify under one reentrant lock. Each change made through the
 * private scope object edits a fit and records it in dirtyFits. flush then recomputes the dirty
 * fits and every fit linked to them by an auxiliary link or a remote effect. Property objects are
 * created lazily on first read through property(), which flushes pending changes first, so a value
 * read inside modify is never stale.
 */
package ixlavik.fitting

import eve.data.Attribute
import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DroneType
import eve.data.Effect
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.ModuleSlotType
import eve.data.ModuleType
import eve.data.ShipType
import eve.data.SkillType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Holds the fits and computes their values from the game data. All changes go through [modify];
 * the values are brought up to date when it returns (and whenever one is read inside it).
 */
class FittingEngine(val eveData: EveData) {

    /**
     * The changes that can be made to fits and skill sets, inside [modify].
     */
    interface ModificationScope {

        fun newSkillSet(levelOfSkill: (SkillType) -> Int): SkillSet

        /**
         * Every fit using this set is marked dirty, so its values follow the new levels.
         */
        fun SkillSet.setLevels(skillAndLevelList: Collection<Pair<SkillType, Int>>)

        /**
         * Fits that still use the skill set fall back to all skills at level 5.
         */
        fun SkillSet.remove()

        /**
         * A fit of [shipType] with the first subsystem of each kind and the defense mode, if the
         * ship uses them; a null [skillSet] is all skills at level 5.
         */
        fun newFit(shipType: ShipType, skillSet: SkillSet?): Fit

        /**
         * Removes the fit and the remote effects it has on others; returns the fits those were on.
         */
        fun Fit.remove(): Collection<Fit>

        fun Fit.setSkillSet(skillSet: SkillSet)

        fun Fit.setTacticalMode(tacticalModeType: TacticalModeType): TacticalMode

        /**
         * Replaces the subsystem of the same kind.
         */
        fun Fit.setSubsystem(subsystemType: SubsystemType): Subsystem

        /**
         * Fits the module in the rack of its slot type, replacing the one in that slot.
         */
        fun Fit.fitModule(moduleType: ModuleType, slotIndex: Int): Module

        /**
         * Empties the slot if the rack reaches it; the rack keeps its length either way.
         */
        fun Fit.removeModule(slotType: ModuleSlotType, slotIndex: Int)

        /**
         * Leaves the rack alone if the module isn't in it, but still marks the fit dirty.
         */
        fun Fit.removeModule(module: Module)

        /**
         * Moves the module in slot i of the rack to slot [newOrder] (i).
         */
        fun Fit.reorderModules(slotType: ModuleSlotType, newOrder: (Int) -> Int)

        fun Module.setState(newState: Module.State)

        fun Module.setCharge(charge: ChargeType): Charge

        fun Module.removeCharge()

        /**
         * A null index appends the group at the end.
         */
        fun Fit.addDroneGroup(droneType: DroneType, size: Int, index: Int? = null): DroneGroup

        fun Fit.removeDroneGroup(droneGroup: DroneGroup)

        fun DroneGroup.setActive(isActive: Boolean)

        fun DroneGroup.setSize(size: Int)

        /**
         * Changes to cargo don't mark the fit dirty, so no values are recomputed for them.
         */
        fun Fit.addCargoItem(itemType: EveItemType, amount: Int, index: Int? = null): CargoItem

        fun Fit.removeCargoItem(cargoItem: CargoItem)

        fun CargoItem.setAmount(amount: Int)

        /**
         * Fits the implant in its slot, replacing the one there.
         */
        fun Fit.fitImplant(implantType: ImplantType): Implant

        /**
         * Removes whichever implant occupies the given slot number, if any.
         */
        fun Fit.removeImplant(slotIndex: Int)

        /**
         * Fits the booster in its slot, replacing the one there.
         */
        fun Fit.fitBooster(boosterType: BoosterType): Booster

        fun Booster.setSideEffectActive(sideEffect: BoosterType.SideEffect, active: Boolean)

        fun Fit.removeBooster(slotIndex: Int)

        /**
         * The command bursts of [source] buff this fit.
         */
        fun Fit.addCommandEffect(source: Fit, index: Int? = null): RemoteEffect

        fun Fit.removeCommandEffect(effect: RemoteEffect)

        /**
         * The active modules and drones of [source] that harm this fit act on it.
         */
        fun Fit.addHostileEffect(source: Fit, index: Int? = null): RemoteEffect

        fun Fit.removeHostileEffect(effect: RemoteEffect)

        /**
         * The active modules and drones of [source] that help this fit act on it.
         */
        fun Fit.addFriendlyEffect(source: Fit, index: Int? = null): RemoteEffect

        fun Fit.removeFriendlyEffect(effect: RemoteEffect)

        /**
         * A lone module of [moduleType] acting on this fit; null if the module has no effect on
         * another ship.
         */
        fun Fit.addModuleEffect(moduleType: ModuleType, index: Int? = null): Module?

        fun Fit.removeModuleEffect(module: Module)

        /**
         * A lone drone group acting on this fit.
         */
        fun Fit.addDroneEffect(droneType: DroneType, size: Int, index: Int? = null): DroneGroup

        /**
         * The auxiliary fit is reached from this fit when values are recomputed.
         */
        fun Fit.removeDroneEffect(droneGroup: DroneGroup)

        /**
         * Fixes the value of the ship's [attribute] to [value]; null computes it again.
         */
        fun <T> Ship.setPinnedPropertyValue(attribute: Attribute<T>, value: T?)

        /**
         * A null value clears the pin; values are stored as doubles.
         */
        fun <T> Module.setPinnedPropertyValue(attribute: Attribute<T>, value: T?)

        /**
         * Only modules, implants, boosters and remote effects take the flag; other items only mark
         * the fit dirty.
         */
        fun FitItemWithEnabledState.setEnabled(isEnabled: Boolean)

        /**
         * Sets the value of [attribute] of this (mutated) type, for every item of the type.
         */
        fun EveItemType.setMutatedAttributeValue(attribute: Attribute<*>, value: Double)

    }

    /**
     * Reentrant, because property() and flushIfModifying() take or check it again on the thread
     * already inside modify.
     */
    private val lock = ReentrantLock()

    /**
     * All fits, auxiliary ones included.
     */
    private val fits = mutableListOf<Fit>()
    /**
     * Insertion-ordered, and a fit marked several times appears once.
     */
    private val dirtyFits = LinkedHashSet<Fit>()
    /**
     * Per item type, the overriding value of each attribute, keyed by attribute id.
     */
    private val mutatedValues = HashMap<EveItemType, HashMap<Int, Double>>()
    /**
     * Incremented before use, so the first id handed out is 1.
     */
    private var fitCount = 0

    /**
     * Built on first use and shared by every fit without a skill set of its own.
     */
    private val allLevel5 by lazy { SkillSet(eveData.skillTypes) { 5 } }

    /**
     * Runs [block] with the scope that changes fits, and returns its value. Calls are serialized.
     */
    fun <T> modify(block: ModificationScope.() -> T): T = lock.withLock {
        // The finally clause flushes even when block throws, so changes made before the exception
        // are still recomputed.
        try {
            scope.block()
        } finally {
            flush()
        }
    }

    /**
     * The items (of all fits) whose type is [itemType].
     */
    fun mutatedItemsOf(itemType: EveItemType): Collection<EveItem<*>> = lock.withLock {
        // Scans auxiliary fits too, so lone module and drone effects with a mutated type are
        // found.
        fits.flatMap { it.dogmaItems() }.filterIsInstance<EveItem<*>>().filter { it.type == itemType }
    }

    internal fun nextFitId() = ++fitCount

    internal fun mutatedValueOrNull(type: EveItemType, attribute: Attribute<*>): Double? =
        mutatedValues[type]?.get(attribute.id)

    /**
     * Flushing first ensures a newly created property is evaluated against current modifiers, not
     * stale ones.
     */
    internal fun property(item: DogmaItem, attribute: Attribute<*>): AttributeProperty<*> = lock.withLock {
        if (dirtyFits.isNotEmpty()) flush()
        item.properties[attribute.id] ?: run {
            @Suppress("UNCHECKED_CAST")
            val property = AttributeProperty(item, attribute as Attribute<Any>)
            // Stored before evaluate, so a read of the same attribute during its own evaluation
            // finds this property rather than creating a second.
            item.properties[attribute.id] = property
            evaluate(property)
            property
        }
    }

    /**
     * Does nothing outside modify or another locked call on this thread, so readers on other
     * threads never trigger a flush.
     */
    internal fun flushIfModifying() {
        if (lock.isHeldByCurrentThread && dirtyFits.isNotEmpty()) flush()
    }

    /**
     * For each property that a modifier of source reaches, lists the applied effects that came
     * from that source and modifier.
     */
    internal fun appliedEffectsOf(source: DogmaItem, targetFit: Fit): Map<AttributeProperty<*>, Collection<AppliedEffect>> =
        lock.withLock {
            val result = LinkedHashMap<AttributeProperty<*>, Collection<AppliedEffect>>()
            for (effect in source.effects) {
                // Whether the effect is in force on the source itself decides if its non-target
                // modifiers count.
                val local = source.isInForce(effect)
                for (modifier in effect.modifiers) {
                    val targets = when {
                        // Non-target modifiers count only while the effect is in force; target
                        // modifiers reach targetFit's items only while the source is projecting.
                        modifier.domain != eve.data.Modifier.Domain.TARGET -> if (local) source.targetsOf(modifier) else emptyList()
                        source.isProjecting -> targetFit.targetsOf(modifier)
                        else -> emptyList()
                    }
                    for (target in targets) {
                        val property = property(target, modifier.modifiedAttribute)
                        val applied = property.appliedEffects.filter { it.source == source && it.modifier == modifier }
                        // Several modifiers can hit the same property, so their applied effects
                        // are merged rather than overwritten.
                        if (applied.isNotEmpty()) result[property] = result[property].orEmpty() + applied
                    }
                }
            }
            result
        }

    private fun markDirty(fit: Fit) {
        dirtyFits += fit
    }

    /**
     * Recomputes the values of the changed fits and of the fits their effects reach.
     */
    private fun flush() {
        // Returns at once when nothing is dirty, which also stops property() from recursing into
        // flush.
        if (dirtyFits.isEmpty()) return
        val toUpdate = LinkedHashSet<Fit>()
        val queue = ArrayDeque(dirtyFits)
        // Cleared before any evaluation, so property() calls made during evaluation see no dirty
        // fits and don't flush again.
        dirtyFits.clear()
        while (queue.isNotEmpty()) {
            val fit = queue.removeFirst()
            // Removed fits are skipped, and each fit is visited once, so links that form cycles
            // still end.
            if (fit !in fits || !toUpdate.add(fit)) continue
            fit.auxiliaryFit?.let(queue::add)
            fit.auxiliaryFitOf?.let(queue::add)
            // Any fit holding a remote effect from this fit depends on it; if B is dirty and A has
            // a hostile effect from B, A is queued too.
            fits.filterTo(queue) { other -> other.remoteEffects.any { it.source == fit } }
        }
        // All fits in the set are indexed before any property is evaluated, local modifiers first,
        // then remote ones.
        toUpdate.forEach { it.indexLocalModifiers() }
        toUpdate.forEach { it.indexRemoteModifiers() }
        for (fit in toUpdate) {
            for (item in fit.dogmaItems()) {
                // Copied first so that properties added to the map while evaluating don't disturb
                // the loop; each of those is evaluated when it is created.
                item.properties.values.toList().forEach { evaluate(it) }
            }
        }
    }

    private val scope = object : ModificationScope {

        override fun newSkillSet(levelOfSkill: (SkillType) -> Int) = SkillSet(eveData.skillTypes, levelOfSkill)

        override fun SkillSet.setLevels(skillAndLevelList: Collection<Pair<SkillType, Int>>) {
            for ((skillType, level) in skillAndLevelList) levelBySkillId[skillType.itemId] = level
            // Fits are compared to the set by equality; each match is recomputed.
            fits.filter { it.skillSet == this }.forEach(::markDirty)
        }

        override fun SkillSet.remove() {
            for (fit in fits.filter { it.skillSet == this }) {
                // Fits keep working after the set is removed, now with every skill at level 5.
                fit.skillSet = allLevel5
                markDirty(fit)
            }
        }

        override fun newFit(shipType: ShipType, skillSet: SkillSet?) =
            Fit(this@FittingEngine, shipType, skillSet ?: allLevel5, auxiliaryFitOf = null).also {
                fits += it
                markDirty(it)
            }

        override fun Fit.remove(): Collection<Fit> {
            // Only other fits whose remote effects come from this one; their effect lists are
            // rebuilt without it.
            val affected = fits.filter { other -> other != this && other.remoteEffects.any { it.source == this } }
            for (other in affected) {
                other.commandEffects = other.commandEffects.filter { it.source != this }
                other.hostileEffects = other.hostileEffects.filter { it.source != this }
                other.friendlyEffects = other.friendlyEffects.filter { it.source != this }
                markDirty(other)
            }
            fits.remove(this)
            // The auxiliary fit goes with its owner.
            auxiliaryFit?.let(fits::remove)
            // Dropped from dirtyFits so flush doesn't queue it; flush would also skip it because
            // it is no longer in fits.
            dirtyFits.remove(this)
            return affected
        }

        override fun Fit.setSkillSet(skillSet: SkillSet) {
            this.skillSet = skillSet
            markDirty(this)
        }

        override fun Fit.setTacticalMode(tacticalModeType: TacticalModeType) =
            TacticalMode(this, tacticalModeType).also {
                tacticalMode = it
                markDirty(this)
            }

        override fun Fit.setSubsystem(subsystemType: SubsystemType) =
            Subsystem(this, eveData.attributes, subsystemType).also {
                // Adding to a map keyed by kind replaces any subsystem of that kind.
                subsystems = subsystems + (subsystemType.kind to it)
                markDirty(this)
            }

        override fun Fit.fitModule(moduleType: ModuleType, slotIndex: Int): Module {
            val rack = modules.rack(moduleType.slotType)
            // Pads the rack with empty slots; slotIndex 3 on a rack of size 1 adds three nulls,
            // giving size 4.
            while (rack.size <= slotIndex) rack.add(null)
            return Module(this, moduleType).also {
                rack[slotIndex] = it
                markDirty(this)
            }
        }

        override fun Fit.removeModule(slotType: ModuleSlotType, slotIndex: Int) {
            val rack = modules.rack(slotType)
            if (slotIndex < rack.size) rack[slotIndex] = null
            markDirty(this)
        }

        override fun Fit.removeModule(module: Module) {
            val rack = modules.rack(module.type.slotType)
            val slotIndex = rack.indexOf(module)
            if (slotIndex >= 0) rack[slotIndex] = null
            markDirty(this)
        }

        override fun Fit.reorderModules(slotType: ModuleSlotType, newOrder: (Int) -> Int) {
            val rack = modules.rack(slotType)
            // Pairs each fitted module with its new index; empty slots are dropped.
            val moved = rack.withIndex().filter { it.value != null }.map { newOrder(it.index) to it.value }
            // The rack grows if a new index passes its end; for [A, null, B] with i -> 2 - i,
            // moved is (2, A), (0, B) and the rack becomes [B, null, A].
            val reordered = MutableList<Module?>(maxOf(rack.size, (moved.maxOfOrNull { it.first } ?: -1) + 1)) { null }
            for ((index, module) in moved) reordered[index] = module
            rack.clear()
            rack.addAll(reordered)
            markDirty(this)
        }

        override fun Module.setState(newState: Module.State) {
            state = newState
            markDirty(fit)
        }

        override fun Module.setCharge(charge: ChargeType) =
            Charge(fit, this, charge).also {
                loadedCharge = it
                markDirty(fit)
            }

        override fun Module.removeCharge() {
            loadedCharge = null
            markDirty(fit)
        }

        override fun Fit.addDroneGroup(droneType: DroneType, size: Int, index: Int?) =
            DroneGroup(this, droneType, size).also {
                // A null index appends; otherwise the group is inserted there and later groups
                // shift.
                drones.groups.add(index ?: drones.groups.size, it)
                markDirty(this)
            }

        override fun Fit.removeDroneGroup(droneGroup: DroneGroup) {
            drones.groups.remove(droneGroup)
            markDirty(this)
        }

        override fun DroneGroup.setActive(isActive: Boolean) {
            this.isActive = isActive
            markDirty(fit)
        }

        override fun DroneGroup.setSize(size: Int) {
            this.size = size
            markDirty(fit)
        }

        override fun Fit.addCargoItem(itemType: EveItemType, amount: Int, index: Int?) =
            CargoItem(this, itemType, amount).also { cargohold.items.add(index ?: cargohold.items.size, it) }

        override fun Fit.removeCargoItem(cargoItem: CargoItem) {
            cargohold.items.remove(cargoItem)
        }

        override fun CargoItem.setAmount(amount: Int) {
            this.amount = amount
        }

        override fun Fit.fitImplant(implantType: ImplantType) =
            Implant(this, implantType).also {
                // Any implant already in that slot is dropped first.
                implants.list.removeAll { implant -> implant.slot == it.slot }
                // Inserting after all lower slots keeps the list sorted by slot; with slots [1, 3,
                // 5], slot 4 goes in at index 2.
                implants.list.add(implants.list.count { implant -> implant.slot < it.slot }, it)
                markDirty(this)
            }

        override fun Fit.removeImplant(slotIndex: Int) {
            implants.list.removeAll { it.slot == slotIndex }
            markDirty(this)
        }

        override fun Fit.fitBooster(boosterType: BoosterType) =
            Booster(this, boosterType).also {
                boosters.list.removeAll { booster -> booster.slot == it.slot }
                // Same ordering as implants: replace the slot, then insert after the lower slots.
                boosters.list.add(boosters.list.count { booster -> booster.slot < it.slot }, it)
                markDirty(this)
            }

        override fun Booster.setSideEffectActive(sideEffect: BoosterType.SideEffect, active: Boolean) {
            // Side effects are matched by their effect, so turning one on twice keeps a single
            // entry.
            activeSideEffects = activeSideEffects.filter { it.effect != sideEffect.effect }.let {
                if (active) it + sideEffect else it
            }
            markDirty(fit)
        }

        override fun Fit.removeBooster(slotIndex: Int) {
            boosters.list.removeAll { it.slot == slotIndex }
            markDirty(this)
        }

        // Returns a new list with the effect at index, or at the end when index is null.
        private fun List<RemoteEffect>.with(effect: RemoteEffect, index: Int?) =
            toMutableList().also { it.add(index ?: size, effect) }

        override fun Fit.addCommandEffect(source: Fit, index: Int?) =
            RemoteEffect(source, this, RemoteEffect.Kind.COMMAND).also {
                commandEffects = commandEffects.with(it, index)
                markDirty(this)
            }

        override fun Fit.removeCommandEffect(effect: RemoteEffect) {
            // The list is replaced rather than changed in place, like the other remote-effect
            // lists.
            commandEffects = commandEffects - effect
            markDirty(this)
        }

        override fun Fit.addHostileEffect(source: Fit, index: Int?) =
            RemoteEffect(source, this, RemoteEffect.Kind.HOSTILE).also {
                hostileEffects = hostileEffects.with(it, index)
                markDirty(this)
            }

        override fun Fit.removeHostileEffect(effect: RemoteEffect) {
            hostileEffects = hostileEffects - effect
            markDirty(this)
        }

        override fun Fit.addFriendlyEffect(source: Fit, index: Int?) =
            RemoteEffect(source, this, RemoteEffect.Kind.FRIENDLY).also {
                friendlyEffects = friendlyEffects.with(it, index)
                markDirty(this)
            }

        override fun Fit.removeFriendlyEffect(effect: RemoteEffect) {
            friendlyEffects = friendlyEffects - effect
            markDirty(this)
        }

        private fun Fit.auxiliaryFitOrNew() = auxiliaryFit
            ?: Fit(this@FittingEngine, ship.type, skillSet, auxiliaryFitOf = this).also {
                auxiliaryFit = it
                fits += it
            }

        override fun Fit.addModuleEffect(moduleType: ModuleType, index: Int?): Module? {
            // Only a module with a target-category effect can act on another ship; for any other
            // module nothing is created.
            if (moduleType.effects.none { it.category == Effect.Category.TARGET }) return null
            val auxiliaryFit = auxiliaryFitOrNew()
            return Module(auxiliaryFit, moduleType).also {
                auxiliaryFit.effectModules.add(index ?: auxiliaryFit.effectModules.size, it)
                markDirty(auxiliaryFit)
            }
        }

        override fun Fit.removeModuleEffect(module: Module) {
            auxiliaryFit?.effectModules?.remove(module)
            // Marks the owner; flush reaches the auxiliary fit through the auxiliaryFit link.
            markDirty(this)
        }

        override fun Fit.addDroneEffect(droneType: DroneType, size: Int, index: Int?): DroneGroup {
            val auxiliaryFit = auxiliaryFitOrNew()
            return DroneGroup(auxiliaryFit, droneType, size).also {
                auxiliaryFit.effectDrones.add(index ?: auxiliaryFit.effectDrones.size, it)
                markDirty(auxiliaryFit)
            }
        }

        override fun Fit.removeDroneEffect(droneGroup: DroneGroup) {
            auxiliaryFit?.effectDrones?.remove(droneGroup)
            markDirty(this)
        }

        private fun DogmaItem.pin(attribute: Attribute<*>, value: Any?) {
            // The value must be a number or null; it is stored as a double, and null removes the
            // pin.
            property(this, attribute).pinnedValue = (value as Number?)?.toDouble()
            markDirty(fit)
        }

        override fun <T> Ship.setPinnedPropertyValue(attribute: Attribute<T>, value: T?) = pin(attribute, value)

        override fun <T> Module.setPinnedPropertyValue(attribute: Attribute<T>, value: T?) = pin(attribute, value)

        override fun FitItemWithEnabledState.setEnabled(isEnabled: Boolean) {
            // Any other kind of item has no flag to set, but its fit is still marked dirty.
            when (this) {
                is Module -> enabled = isEnabled
                is Implant -> enabled = isEnabled
                is Booster -> enabled = isEnabled
                is RemoteEffect -> enabled = isEnabled
            }
            markDirty(fit)
        }

        override fun EveItemType.setMutatedAttributeValue(attribute: Attribute<*>, value: Double) {
            // Creates the per-type map on the first mutated value of a type.
            mutatedValues.getOrPut(this) { HashMap() }[attribute.id] = value
            // Every fit holding an item of this type, auxiliary fits included, is recomputed.
            mutatedItemsOf(this).forEach { markDirty(it.fit) }
        }

    }

}
