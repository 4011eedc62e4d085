/*
 * Wraps a subsystem item type with its attribute values inside a fit and exposes the bonuses it
 * carries. At construction it resolves, for each of the four subsystem groups (core, defensive,
 * offensive, propulsion) and each of four races, a list of bonus properties. Four memoized lookups
 * then pick, by bonus index, the first race list that has a property there. Every other bonus is a
 * getter that looks up one attribute through propertyOrNull on each read and yields null when
 * nothing is found.
 */
package ixlavik.fitting

import androidx.compose.runtime.Stable
import eve.data.Attributes
import eve.data.EveItemType
import eve.data.SubsystemType
import ixlavik.fitting.utils.memoize

@Stable
class Subsystem(
    override val fit: Fit,
    attributes: Attributes,
    type: SubsystemType
) : EveItem<SubsystemType>(attributes, type), FitItem {

    /**
     * Each race list is built once, in constructor order, and keeps the same length and order as
     * its attribute list. An element is null where propertyOrNull found nothing, so an index can
     * exist in the list yet still yield null.
     */
    private val bonusAmarrCore = attributes.subsystems.bonusAmarrCore.map { propertyOrNull(it) }
    private val bonusCaldariCore = attributes.subsystems.bonusCaldariCore.map { propertyOrNull(it) }
    private val bonusMinmatarCore = attributes.subsystems.bonusMinmatarCore.map { propertyOrNull(it) }
    private val bonusGallenteCore = attributes.subsystems.bonusGallenteCore.map { propertyOrNull(it) }

    /**
     * The defensive lists follow the same rule as the core lists: one entry per listed attribute,
     * null where the item lacks it.
     */
    private val bonusAmarrDefensive = attributes.subsystems.bonusAmarrDefensive.map { propertyOrNull(it) }
    private val bonusCaldariDefensive = attributes.subsystems.bonusCaldariDefensive.map { propertyOrNull(it) }
    private val bonusMinmatarDefensive = attributes.subsystems.bonusMinmatarDefensive.map { propertyOrNull(it) }
    private val bonusGallenteDefensive = attributes.subsystems.bonusGallenteDefensive.map { propertyOrNull(it) }

    /**
     * The offensive race lists are resolved the same way and are read only by
     * offensiveBonusProperty.
     */
    private val bonusAmarrOffensive = attributes.subsystems.bonusAmarrOffensive.map { propertyOrNull(it) }
    private val bonusCaldariOffensive = attributes.subsystems.bonusCaldariOffensive.map { propertyOrNull(it) }
    private val bonusMinmatarOffensive = attributes.subsystems.bonusMinmatarOffensive.map { propertyOrNull(it) }
    private val bonusGallenteOffensive = attributes.subsystems.bonusGallenteOffensive.map { propertyOrNull(it) }

    /**
     * The propulsion race lists are likewise fixed at construction and are read only by
     * propulsionBonusProperty.
     */
    private val bonusAmarrPropulsion = attributes.subsystems.bonusAmarrPropulsion.map { propertyOrNull(it) }
    private val bonusCaldariPropulsion = attributes.subsystems.bonusCaldariPropulsion.map { propertyOrNull(it) }
    private val bonusMinmatarPropulsion = attributes.subsystems.bonusMinmatarPropulsion.map { propertyOrNull(it) }
    private val bonusGallentePropulsion = attributes.subsystems.bonusGallentePropulsion.map { propertyOrNull(it) }

    /**
     * Returns the core bonus at an index by trying the race lists in the order Amarr, Caldari,
     * Gallente, Minmatar. getOrNull gives null both for an index out of range (negative included)
     * and for a null entry, and either case falls through to the next race. For example, if
     * bonusAmarrCore has two entries and index is 2, the Amarr lookup is null and
     * bonusCaldariCore[2] is tried. If all four are null, the result is null.
     */
    val coreBonusProperty = memoize { index: Int ->
        bonusAmarrCore.getOrNull(index)
            ?: bonusCaldariCore.getOrNull(index)
            ?: bonusGallenteCore.getOrNull(index)
            ?: bonusMinmatarCore.getOrNull(index)
    }

    /**
     * Uses the same fall-through as coreBonusProperty, checking Gallente before Minmatar, over the
     * defensive lists.
     */
    val defensiveBonusProperty = memoize { index: Int ->
        bonusAmarrDefensive.getOrNull(index)
            ?: bonusCaldariDefensive.getOrNull(index)
            ?: bonusGallenteDefensive.getOrNull(index)
            ?: bonusMinmatarDefensive.getOrNull(index)
    }

    /**
     * Uses the same race order and null fall-through, applied to the offensive lists.
     */
    val offensiveBonusProperty = memoize { index: Int ->
        bonusAmarrOffensive.getOrNull(index)
            ?: bonusCaldariOffensive.getOrNull(index)
            ?: bonusGallenteOffensive.getOrNull(index)
            ?: bonusMinmatarOffensive.getOrNull(index)
    }

    /**
     * Uses the same race order and null fall-through, applied to the propulsion lists.
     */
    val propulsionBonusProperty = memoize { index: Int ->
        bonusAmarrPropulsion.getOrNull(index)
            ?: bonusCaldariPropulsion.getOrNull(index)
            ?: bonusGallentePropulsion.getOrNull(index)
            ?: bonusMinmatarPropulsion.getOrNull(index)
    }

    /**
     * Unlike the race lists, these custom getters call propertyOrNull again on every access, so
     * nothing is cached. Several "flat" members read plain ship attributes such as powerOutput or
     * shieldHp.
     */
    val powerOutputPercentageBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.powerEngineeringOutputBonus)
    val cpuOutputPercentageBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.cpuOutputBonus2)
    val powerOutputFlatBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.powerOutput)
    val cpuOutputFlatBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.cpuOutput)
    val capacitorCapacityFlatBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.capacitorCapacity)
    /**
     * This member and droneCapacityBonus are typed AttributeProperty<Int>, while the other
     * single-attribute bonuses are Double.
     */
    val maxLockedTargetsBonus: AttributeProperty<Int>?
        get() = propertyOrNull(attributes.maxLockedTargetsBonus)
    val shieldFlatHpBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.shieldHp)
    val armorHpFlatBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.armorHPBonusAdd)
    val structureHpFlatBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.structureHPBonusAdd)
    val signatureRadius: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.signatureRadius)
    val bonusMassAddition: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemBonusMassAddition)
    val energyNeutFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemEnergyNeutFittingReduction)
    val medMissileFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemMMissileFittingReduction)
    val medEnergyTurretFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemMETFittingReduction)
    val medHybridTurretFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemMHTFittingReduction)
    val medProjectileTurretFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemMPTFittingReduction)
    val medRsbFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemMRSBFittingReduction)
    val medRarFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemMRARFittingReduction)
    val commandBurstFittingReduction: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.subsystemCommandBurstFittingReduction)

    /**
     * The remaining getters follow the same per-read lookup and give null whenever the item lacks
     * the attribute.
     */
    val cloakingCpuNeedBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.cloakingCpuNeedBonus)
    val covertOpsAndReconOpsCloakModuleDelay: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.covertOpsAndReconOpsCloakModuleDelay)
    val cargoCapacityAdd: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.cargoCapacityAdd)
    val droneCapacityBonus: AttributeProperty<Int>?
        get() = propertyOrNull(attributes.droneCapacity)
    val droneBandwidthBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.droneBandwidth)
    val remoteArmorRepairerOptimalBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.remoteArmorRepairerOptimalBonus)
    val remoteArmorRepairerFalloffBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.remoteArmorRepairerFalloffBonus)
    val remoteShieldBoosterFalloffBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.remoteShieldBoosterFalloffBonus)
    val commandBurstRange: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.roleBonusCommandBurstAoERange)
    val maxTargetRangeBonus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.targetingRange)
    val agilityBonusAdd: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.agilityBonusAdd)
    /**
     * The two role bonuses are exposed unchanged, with no grouping by race or subsystem group.
     */
    val shipBonusRole1: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.shipBonusRole1)
    val shipBonusRole2: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.shipBonusRole2)
}
