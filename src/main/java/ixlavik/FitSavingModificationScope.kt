/*
 * Wraps an engine ModificationScope and forwards fit edits to it while recording which fits they
 * touched, so the caller can tell afterwards which fits changed. Creating and removing skill sets
 * and fits is refused with an error that names the context to use instead. Every fit-level edit
 * goes through the private modify helper, which records the affected fit and then runs the edit on
 * the wrapped engine scope. Mutated-attribute edits can reach many fits at once, so that override
 * asks the fitting engine which items it changed and records their fits.
 */
package ixlavik

import eve.data.Attribute
import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DroneType
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.ModuleSlotType
import eve.data.ModuleType
import eve.data.ShipType
import eve.data.SkillType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import ixlavik.fitting.Booster
import ixlavik.fitting.CargoItem
import ixlavik.fitting.Charge
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit
import ixlavik.fitting.FitItem
import ixlavik.fitting.FitItemWithEnabledState
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.FittingEngine.ModificationScope
import ixlavik.fitting.Implant
import ixlavik.fitting.Module
import ixlavik.fitting.RemoteEffect
import ixlavik.fitting.Ship
import ixlavik.fitting.SkillSet
import ixlavik.fitting.Subsystem
import ixlavik.fitting.TacticalMode

/**
 * fittingEngine is used only to look up the items affected by a mutated-attribute change;
 * engineModificationScope performs every real edit.
 */
internal class FitSavingModificationScope(
	private val fittingEngine: FittingEngine,
	private val engineModificationScope: ModificationScope
) : ModificationScope {
	/**
	 * Being a set, a fit edited many times in one scope is recorded once.
	 */
	private val modifiedFitSet = mutableSetOf<Fit>()

	/**
	 * Returns the backing set itself, typed read-only, so a reader holding it sees fits added by
	 * later edits in the same scope.
	 */
	val modifiedFits: Set<Fit> get() = modifiedFitSet

	override fun newSkillSet(levelOfSkill: (SkillType) -> Int): SkillSet {
		// error() throws IllegalStateException, so any skill set creation attempted through this
		// scope fails before the engine is reached.
		error("New skill sets should be created via SkillSetsContext")
	}

	override fun SkillSet.setLevels(
		skillAndLevelList: Collection<Pair<SkillType, Int>>
	) {
		error("Skill sets should be edited via SkillSetsContext")
	}

	override fun SkillSet.remove() {
		error("Skill sets should be removed via SkillSetsContext")
	}

	override fun newFit(
		shipType: ShipType,
		skillSet: SkillSet?
	): Fit {
		// Fit creation is rejected here, like fit removal below, so fits are created and removed
		// only through the named context.
		error("New fits should be created via FitsContext.addEmpty")
	}

	override fun Fit.remove(): Collection<Fit> {
		error("Fits should be removed via FitsContext.delete")
	}

	/**
	 * Every forwarding override below funnels through here, so the bookkeeping lives in one place.
	 */
	private fun <T> Fit.modify(
		block: ModificationScope.() -> T
	): T {
		// An auxiliary fit is recorded as the fit named by auxiliaryFitOf, and any other fit as
		// itself. The fit is added before the block runs, so it stays recorded even if the
		// engine's edit throws.
		modifiedFitSet += auxiliaryFitOf ?: this
		// Running the block with the engine scope as receiver makes the calls inside it resolve to
		// the engine's member extensions, not to this class's overrides.
		return engineModificationScope.block()
	}

	/**
	 * @see [ModificationScope.setSkillSet]
	 */
	override fun Fit.setSkillSet(skillSet: SkillSet) = modify {
		// The qualified this@setSkillSet is the Fit, but the call dispatches to the engine scope,
		// the lambda receiver. Calling it outside modify would re-enter this override and recurse.
		this@setSkillSet.setSkillSet(skillSet)
	}

	/**
	 * @see [ModificationScope.setTacticalMode]
	 */
	override fun Fit.setTacticalMode(tacticalModeType: TacticalModeType) = modify {
		this@setTacticalMode.setTacticalMode(tacticalModeType)
	}

	/**
	 * @see [ModificationScope.setSubsystem]
	 */
	override fun Fit.setSubsystem(subsystemType: SubsystemType) = modify {
		this@setSubsystem.setSubsystem(subsystemType)
	}

	/**
	 * @see [ModificationScope.fitModule]
	 */
	override fun Fit.fitModule(
		moduleType: ModuleType,
		slotIndex: Int
	) = modify {
		// Whatever the engine returns, such as the fitted module, is passed back unchanged through
		// modify's generic result.
		this@fitModule.fitModule(moduleType, slotIndex)
	}

	/**
	 * @see [ModificationScope.removeModule]
	 */
	override fun Fit.removeModule(
		slotType: ModuleSlotType,
		slotIndex: Int
	) = modify {
		this@removeModule.removeModule(slotType, slotIndex)
	}

	/**
	 * @see [ModificationScope.removeModule]
	 */
	override fun Fit.removeModule(module: Module) = modify {
		this@removeModule.removeModule(module)
	}

	/**
	 * @see [ModificationScope.reorderModules]
	 */
	override fun Fit.reorderModules(
		slotType: ModuleSlotType,
		newOrder: (Int) -> Int
	) = modify {
		this@reorderModules.reorderModules(slotType, newOrder)
	}

	/**
	 * @see [ModificationScope.setState]
	 */
	override fun Module.setState(newState: Module.State) = fit.modify {
		// Items such as modules have no fit-level entry point, so their owning fit is found
		// through the fit property and recorded.
		this@setState.setState(newState)
	}

	/**
	 * @see [ModificationScope.setCharge]
	 */
	override fun Module.setCharge(charge: ChargeType) = fit.modify {
		this@setCharge.setCharge(charge)
	}

	/**
	 * @see [ModificationScope.removeCharge]
	 */
	override fun Module.removeCharge() = fit.modify {
		this@removeCharge.removeCharge()
	}

	/**
	 * @see [ModificationScope.addDroneGroup]
	 */
	override fun Fit.addDroneGroup(
		droneType: DroneType,
		size: Int,
		index: Int?
	) = modify {
		this@addDroneGroup.addDroneGroup(droneType, size, index)
	}

	/**
	 * @see [ModificationScope.removeDroneGroup]
	 */
	override fun Fit.removeDroneGroup(droneGroup: DroneGroup) = modify {
		this@removeDroneGroup.removeDroneGroup(droneGroup)
	}

	/**
	 * @see [ModificationScope.setActive]
	 */
	override fun DroneGroup.setActive(isActive: Boolean) = fit.modify {
		this@setActive.setActive(isActive)
	}

	/**
	 * @see [ModificationScope.setSize]
	 */
	override fun DroneGroup.setSize(size: Int) = fit.modify {
		this@setSize.setSize(size)
	}

	/**
	 * @see [ModificationScope.addCargoItem]
	 */
	override fun Fit.addCargoItem(
		itemType: EveItemType,
		amount: Int,
		index: Int?
	) = modify {
		this@addCargoItem.addCargoItem(itemType, amount, index)
	}

	/**
	 * @see [ModificationScope.removeCargoItem]
	 */
	override fun Fit.removeCargoItem(cargoItem: CargoItem) = modify {
		this@removeCargoItem.removeCargoItem(cargoItem)
	}

	/**
	 * @see [ModificationScope.setAmount]
	 */
	override fun CargoItem.setAmount(amount: Int) = fit.modify {
		this@setAmount.setAmount(amount)
	}

	/**
	 * @see [ModificationScope.fitImplant]
	 */
	override fun Fit.fitImplant(implantType: ImplantType) = modify {
		this@fitImplant.fitImplant(implantType)
	}

	/**
	 * @see [ModificationScope.removeImplant]
	 */
	override fun Fit.removeImplant(slotIndex: Int) = modify {
		this@removeImplant.removeImplant(slotIndex)
	}

	/**
	 * @see [ModificationScope.fitBooster]
	 */
	override fun Fit.fitBooster(boosterType: BoosterType) = modify {
		this@fitBooster.fitBooster(boosterType)
	}

	/**
	 * @see [ModificationScope.setSideEffectActive]
	 */
	override fun Booster.setSideEffectActive(
		sideEffect: BoosterType.SideEffect,
		active: Boolean
	) = fit.modify {
		// The recorded fit is the booster's own fit, even though only the side effect's state
		// changes.
		this@setSideEffectActive.setSideEffectActive(sideEffect, active)
	}

	/**
	 * @see [ModificationScope.removeBooster]
	 */
	override fun Fit.removeBooster(slotIndex: Int) = modify {
		this@removeBooster.removeBooster(slotIndex)
	}

	/**
	 * @see [ModificationScope.addCommandEffect]
	 */
	override fun Fit.addCommandEffect(
		source: Fit,
		index: Int?
	) = modify {
		// Only the receiver fit is recorded as modified; the source fit passed in is not added to
		// the set.
		this@addCommandEffect.addCommandEffect(source, index)
	}

	/**
	 * @see [ModificationScope.removeCommandEffect]
	 */
	override fun Fit.removeCommandEffect(effect: RemoteEffect) = modify {
		this@removeCommandEffect.removeCommandEffect(effect)
	}

	/**
	 * @see [ModificationScope.addHostileEffect]
	 */
	override fun Fit.addHostileEffect(
		source: Fit,
		index: Int?
	) = modify {
		this@addHostileEffect.addHostileEffect(source, index)
	}

	/**
	 * @see [ModificationScope.removeHostileEffect]
	 */
	override fun Fit.removeHostileEffect(effect: RemoteEffect) = modify {
		this@removeHostileEffect.removeHostileEffect(effect)
	}

	/**
	 * @see [ModificationScope.addFriendlyEffect]
	 */
	override fun Fit.addFriendlyEffect(
		source: Fit,
		index: Int?
	) = modify {
		this@addFriendlyEffect.addFriendlyEffect(source, index)
	}

	/**
	 * @see [ModificationScope.removeFriendlyEffect]
	 */
	override fun Fit.removeFriendlyEffect(effect: RemoteEffect) = modify {
		this@removeFriendlyEffect.removeFriendlyEffect(effect)
	}

	/**
	 * @see [ModificationScope.addModuleEffect]
	 */
	override fun Fit.addModuleEffect(
		moduleType: ModuleType,
		index: Int?
	) = modify {
		this@addModuleEffect.addModuleEffect(moduleType, index)
	}

	/**
	 * @see [ModificationScope.removeModuleEffect]
	 */
	override fun Fit.removeModuleEffect(module: Module) = modify {
		this@removeModuleEffect.removeModuleEffect(module)
	}

	/**
	 * @see [ModificationScope.addDroneEffect]
	 */
	override fun Fit.addDroneEffect(
		droneType: DroneType,
		size: Int,
		index: Int?
	) = modify {
		this@addDroneEffect.addDroneEffect(droneType, size, index)
	}

	/**
	 * @see [ModificationScope.removeDroneEffect]
	 */
	override fun Fit.removeDroneEffect(droneGroup: DroneGroup) = modify {
		this@removeDroneEffect.removeDroneEffect(droneGroup)
	}

	/**
	 * @see [ModificationScope.setPinnedPropertyValue]
	 */
	override fun <T> Ship.setPinnedPropertyValue(
		attribute: Attribute<T>,
		value: T?
	) = fit.modify {
		// The pinned value is stored on the ship, but the whole fit is marked modified so it is
		// saved with the fit.
		this@setPinnedPropertyValue.setPinnedPropertyValue(attribute, value)
	}

	/**
	 * @see [ModificationScope.setPinnedPropertyValue]
	 */
	override fun <T> Module.setPinnedPropertyValue(
		attribute: Attribute<T>,
		value: T?
	) = fit.modify {
		this@setPinnedPropertyValue.setPinnedPropertyValue(attribute, value)
	}

	/**
	 * @see [ModificationScope.setEnabled]
	 */
	override fun FitItemWithEnabledState.setEnabled(isEnabled: Boolean) = fit.modify {
		// One override covers every item type that implements FitItemWithEnabledState.
		this@setEnabled.setEnabled(isEnabled)
	}

	/**
	 * This edit belongs to an item type, not a fit, so it cannot use modify, which needs a single
	 * fit.
	 */
	override fun EveItemType.setMutatedAttributeValue(
		attribute: Attribute<*>,
		value: Double
	) {
		// Within this block the call resolves to the engine's member extension, not back to this
		// override.
		with(engineModificationScope) {
			this@setMutatedAttributeValue.setMutatedAttributeValue(attribute, value)
		}
		// The lookup runs only after the engine has applied the change, so if the engine throws,
		// no fit is recorded. Affected items that are not FitItem have no fit and are skipped.
		for (item in fittingEngine.mutatedItemsOf(this)) {
			// This applies the same auxiliary-to-owner mapping as modify; for example, two mutated
			// modules on one fit add that fit only once.
			if (item is FitItem) modifiedFitSet += item.fit.auxiliaryFitOf ?: item.fit
		}
	}
}
