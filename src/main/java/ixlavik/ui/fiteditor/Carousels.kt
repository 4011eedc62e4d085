/*
 * Builds the ordered lists of variant item types that the fit editor cycles through for modules,
 * charges, drones, implants, boosters, tactical modes and subsystems. Each composable reads
 * candidates from the shared eve data in IxlavikContext and, where it takes tournament rules,
 * drops the types those rules reject. It then orders the list in a way specific to the item kind
 * and, except for drones, wraps it in a Carousel. The lists are cached with remember, keyed on the
 * inputs that change them, so recomposition reuses a list until a key changes.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DroneType
import eve.data.EveData
import eve.data.ImplantType
import eve.data.ModuleType
import eve.data.ShipType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import eve.data.ordering.IMPLANT_NUMBERS_COMPARATOR
import eve.data.ordering.LEARNING_IMPLANTS_COMPARATOR
import eve.data.ordering.SAME_SLOT_PIRATE_IMPLANTS_COMPARATOR
import eve.data.typeid.isArmorRemoteRepairDrone
import eve.data.typeid.isCombatDrone
import eve.data.typeid.isCommandDrone
import eve.data.typeid.isFighterDrone
import eve.data.typeid.isMicroJumpDrive
import eve.data.typeid.isMiningDrone
import eve.data.typeid.isRepairDrone
import eve.data.typeid.isSalvaging
import eve.data.typeid.isScoutingDrone
import eve.data.typeid.isShieldRemoteRepairDrone
import eve.data.typeid.isUseableAsAThrusterDroneType
import ixlavik.fitting.Fit
import ixlavik.fitting.canDroneTypeBeFitted
import ixlavik.tournaments.TournamentRules

/**
 * Maps each meta group id to its rank: tech1 0, tech2 1, storyline 2, faction 3, deadspace 4,
 * officer 5. It is lazy, so the eve data is read on first use. Meta groups not listed here have no
 * entry, so a lookup for them returns null.
 */
private val ModuleMetaGroupOrder: Map<Int, Int> by lazy {
    ixlavik.IxlavikContext.eveData.metaGroups.run {
        val list =
            listOf(tech1, tech2, storyline, faction, deadspace, officer)

        list.mapIndexed { index, metaGroup -> metaGroup.id to index }.toMap()
    }
}

/**
 * Filters the elements with [predicate] only when [condition] is true; otherwise returns them all as a list.
 */
private fun <T> Collection<T>.filterIf(condition: Boolean, predicate: (T) -> Boolean): List<T> {
    // When the receiver is already a List it is returned as the same instance rather than copied.
    return if (condition) filter(predicate) else if (this is List<T>) this else toList()
}

@Composable
fun rememberModuleCarousel(
    moduleType: ModuleType,
    shipType: ShipType,
    tournamentRules: TournamentRules?,
): Carousel<ModuleType> {
    // A mutated module returns its single-item Carousel without remember, so a new Carousel is
    // built on each recomposition.
    return if (moduleType.mutation != null) {
        // A mutated module has no variations
        Carousel(listOf(moduleType))
    } else {
        // The key is the variation parent rather than the module itself, so switching between
        // variants of the same parent reuses the cached list.
        remember(
            moduleType.variationParentTypeId,
            shipType,
            tournamentRules,
        ) {

            val eveData = ixlavik.IxlavikContext.eveData

            // Ordered by meta group rank, then metaLevel, then itemId; compareBy puts nulls first,
            // so unranked meta groups lead. For example, a tech2 module (rank 1) comes before a
            // faction module (rank 3) whatever their meta levels.
            eveData.moduleTypesByVariationParentTypeId(moduleType.variationParentTypeId)
                .filterIf(tournamentRules != null) {
                    // The !! cannot throw here, because filterIf only calls the predicate when
                    // tournamentRules is non-null.
                    tournamentRules!!.isModuleLegal(it, shipType)
                }
                .sortedWith(
                    compareBy(
                        { ModuleMetaGroupOrder[it.metaGroupId] },
                        ModuleType::metaLevel,
                        ModuleType::itemId,
                    )
                )
                .let {
                    Carousel(it)
                }
        }
    }
}

@Composable
fun rememberChargeCarousel(
    moduleType: ModuleType,
    tournamentRules: TournamentRules?,
): Carousel<ChargeType> {

    return remember(
        moduleType,
        tournamentRules,
    ) {
        // No sort follows the flattening, so the charges keep the order of the groups returned by
        // chargeGrouping.
        chargeGrouping(moduleType)
            .flatten()
            .filterIf(tournamentRules != null) {
                tournamentRules!!.isChargeLegal(moduleType, it)
            }
            .let { Carousel(it) }
    }
}

/**
 * A null metaLevel counts as 0. Because false sorts before true, drones of equal meta level come
 * in the order plain, then Augmented, then Integrated. The Integrated test runs first, so
 * Integrated drones land last even after Augmented ones, with damage type and itemId breaking any
 * remaining ties.
 */
private val STD_DRONE_CAROUSEL_ORDER: Comparator<DroneType> =
    compareBy(
        { it.metaLevel ?: 0 },
        { it.name.contains("Integrated") }, // Present in same group & metaLevel, goes at the end
        { it.name.contains("Augmented") }, // Present in same group & metaLevel, goes at the end
        { it.primaryDamageType }, // Group drones by damage type
        { it.itemId },
    )

/**
 * Returns the drones of the given drone's market group, ordered by [STD_DRONE_CAROUSEL_ORDER].
 */
@Composable
private fun rememberCarouselCombatDroneTypes(droneType: DroneType): List<DroneType> {

    val eveData = ixlavik.IxlavikContext.eveData

    val droneMarketGroup = droneType.marketGroup
    // A drone with no market group gets only itself, and no remember call is made.
    return if (droneMarketGroup == null) {
        listOf(droneType)
    } else {

        remember(droneMarketGroup) {
            eveData.droneTypesByMarketGroup(droneMarketGroup)
                .sortedWith(STD_DRONE_CAROUSEL_ORDER)
        }
    }
}

@Composable
private fun rememberCarouselDroneTypesByVariationParentTypeId(droneType: DroneType): List<DroneType> {
    val key = droneType.variationParentTypeId
    return remember(key) {
        ixlavik.IxlavikContext.eveData
            .droneTypesByVariationParentTypeId(key)
            .sortedWith(STD_DRONE_CAROUSEL_ORDER)
    }
}

@Composable
private fun rememberCarouselDroneTypesByKind(filter: EveData.(DroneType) -> Boolean): List<DroneType> {

    val eveData = ixlavik.IxlavikContext.eveData

    // The filter receives the EveData as its receiver, which is why the call reads
    // eveData.filter(it). The nullable metaLevel sorts nulls first.
    return remember(filter) {
        eveData
            .droneTypes
            .filter { eveData.filter(it) }
            .sortedWith(
                compareBy(
                    DroneType::metaLevel,
                    DroneType::itemId,
                )
            )
    }
}

@Composable
fun rememberCarouselDroneTypes(
    droneType: DroneType,
    // Used to check if drones can be try-fitted
    fit: Fit,
    tournamentRules: TournamentRules?,
): List<DroneType> {

    // This early return happens before any remember call in this function.
    if (droneType.mutation != null) {
        // A mutated drone has no variations
        return listOf(droneType)
    }

    val eveData = ixlavik.IxlavikContext.eveData

    // Combat drones take their whole market group and mining drones take their variation-parent
    // siblings. Any other drone takes every drone of the first kind in the list below that it
    // matches, so the order of that list decides the case for a drone that matches several kinds.
    // A drone matching no kind gets only itself.
    val variations = if (eveData.isCombatDrone(droneType)) {
        rememberCarouselCombatDroneTypes(droneType)
    } else if (eveData.isMiningDrone(droneType)) {
        rememberCarouselDroneTypesByVariationParentTypeId(droneType)
    } else {
        val kind = listOf(
            EveData::isFighterDrone,
            EveData::isScoutingDrone,
            EveData::isRepairDrone,
            EveData::isArmorRemoteRepairDrone,
            EveData::isShieldRemoteRepairDrone,
            EveData::isMicroJumpDrive,
            EveData::isUseableAsAThrusterDroneType,
            EveData::isSalvaging,
            EveData::isCommandDrone,
        ).firstOrNull { it(eveData, droneType) }

        if (kind == null) listOf(droneType) else rememberCarouselDroneTypesByKind(kind)
    }

    // These drone limits come from the fit and act as remember keys, so the filtered list is
    // rebuilt when the fit's bandwidth, capacity or active-drone count changes. Capacity is
    // truncated to an Int.
    val fitBandwidth = fit.drones.bandwidth.total.toDouble()
    val fitCapacity = fit.drones.capacity.total.toInt()
    val maxActiveDrones = fit.drones.activeCount.total.toInt()

    // Being the fit the context of this function,
    // try-fit the possible type variations.
    return remember(
        droneType,
        variations,
        fitBandwidth,
        fitCapacity,
        maxActiveDrones,
        tournamentRules,
    ) {
        // The tournament check runs before the fitting check. The result may leave out droneType
        // itself if it is illegal or no longer fits.
        variations.filter {

            if (tournamentRules != null && !tournamentRules.isDroneLegal(it)) {
                return@filter false
            }

            canDroneTypeBeFitted(it, fitBandwidth, fitCapacity, maxActiveDrones)
        }
    }
}

@Composable
fun rememberImplantCarousel(
    implantType: ImplantType,
    tournamentRules: TournamentRules?,
): Carousel<ImplantType> {

    return remember(
        implantType.variationParentTypeId,
        tournamentRules,
    ) {
        val eveData = ixlavik.IxlavikContext.eveData

        val variations = eveData.implantTypesByVariationParentTypeId(
            variationParentTypeId = implantType.variationParentTypeId
        ).filterIf(tournamentRules != null) {
            tournamentRules!!.isImplantLegal(it)
        }

        // The learning and same-slot pirate comparators only break ties left by the implant-number
        // order.
        Carousel(
            variations.sortedWith(
                IMPLANT_NUMBERS_COMPARATOR
                    .then(LEARNING_IMPLANTS_COMPARATOR)
                    .then(SAME_SLOT_PIRATE_IMPLANTS_COMPARATOR)
            )
        )
    }
}

@Composable
fun rememberBoosterCarousel(
    boosterType: BoosterType,
    tournamentRules: TournamentRules?,
): Carousel<BoosterType> {

    return remember(
        boosterType.variationParentTypeId,
        tournamentRules,
    ) {

        val eveData = ixlavik.IxlavikContext.eveData

        // Each pair is an attribute and whether a higher value of it is better. The first
        // attribute that every candidate booster has becomes the sort key.
        val commonAttributes = run {

            val attrs = eveData.attributes

            listOf(
                attrs.shieldBoostMultiplier to true,

                attrs.armorDamageAmountBonus to true,

                attrs.capacitorCapacityBonus to true,

                attrs.signatureRadiusBonus to false,

                attrs.trackingSpeedBonus to true,

                attrs.rangeSkillBonus to true,
                attrs.falloffBonus to true,

                attrs.aoeCloudSizeBonus to false,

                attrs.velocityBonus to true,

                attrs.damageMultiplierBonus to true,
            )
        }

        val sorted = eveData.boosterTypesByVariationParentTypeId(
            variationParentTypeId = boosterType.variationParentTypeId
        )
            .filterIf(tournamentRules != null) {
                tournamentRules!!.isBoosterLegal(it)
            }
            // Finds a common attribute and use it as sort key
            .let { boosterTypes ->

                val attribute = commonAttributes.firstOrNull { (attribute) ->

                    boosterTypes.all { it.hasAttribute(attribute) }
                }

                // When the filtered list is empty, all() is true for the first attribute, so the
                // empty list is sorted by shieldBoostMultiplier.
                if (attribute == null) {

                    // When the boosters share none of the attributes, they fall back to
                    // alphabetical order by name.
                    boosterTypes.sortedBy { it.name }
                } else {

                    val (boosterAttribute, higherIsBetter) = attribute
                    // Multiplying by -1 reverses the order. With values 2 and 5, higher-is-better
                    // gives keys 2 and 5, so 2 comes first. Otherwise the keys are -2 and -5, so 5
                    // comes first. Equal values fall back to the name.
                    val numericMultiplier = if (higherIsBetter) 1 else -1

                    boosterTypes.sortedWith(
                        compareBy(
                            { it.attributeValue(boosterAttribute).toDouble() * numericMultiplier },
                            BoosterType::name,
                        )
                    )
                }
            }

        Carousel(sorted)
    }
}

@Composable
fun rememberTacticalModeCarousel(shipType: ShipType): Carousel<TacticalModeType> {

    return remember(shipType) {

        val eveData = ixlavik.IxlavikContext.eveData

        // Only the map values are used, ordered by their kind.
        val tacticalModes = eveData.tacticalModeTypes(shipType).values
            .sortedBy { it.kind }

        Carousel(tacticalModes)
    }
}

@Composable
fun rememberSubsystemCarousel(
    shipType: ShipType,
    subsystemKind: SubsystemType.Kind,
): Carousel<SubsystemType> {

    return remember(shipType, subsystemKind) {

        val eveData = ixlavik.IxlavikContext.eveData

        val subsystemTypes = eveData.subsystemTypes(shipType)

        // The subsystems of the requested kind are ordered by itemId.
        subsystemTypes[subsystemKind]
            .sortedBy { it.itemId }
            .let { Carousel(it) }
    }
}
