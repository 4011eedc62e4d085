/*
 * Chooses which effect sources to show in the fit editor's effect column for an implant, based on
 * the implant's type. displayedImplantEffect builds an ImplantInfo from the fit and the implant's
 * applied effects. It brings that into scope together with the game data and the two effect-source
 * holders, then runs the type through a when of predicates. The first matching branch passes one
 * or more effect sources to withMergedMainSource or withoutMainSource, and that call's
 * TextAndTooltip becomes the result; types no branch recognises give null. Nothing is cached here,
 * so every call rebuilds the info and runs the checks again.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.typeid.*
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.Implant
import ixlavik.ui.widgets.TextAndTooltip

/**
 * Bundles the fit, the implant's applied effects keyed by target property, and the implant itself
 * into an ImplantInfo, which displayedImplantEffect puts in scope as one of its receivers.
 */
private fun implantInfo(fit: Fit, implant: Implant) =
    ImplantInfo(fit, implant.appliedEffectsByTargetProperty(), implant)

/**
 * Composable, so it can only be called from composable code; the result is the text and tooltip
 * for one implant's cell, or null when the type matches none of the branches below.
 */
@Composable
fun displayedImplantEffect(fit: Fit, implant: Implant): TextAndTooltip? {
    val type = implant.type
    // Not remembered, so it is rebuilt on every call and every recomposition.
    val info = implantInfo(fit, implant)

    // The branches use predicates, effect-source constants and the two helpers without qualifiers;
    // these resolve against these four receivers or the eve.data.typeid wildcard import, so
    // dropping a receiver breaks resolution of whatever names it supplies.
    return with(IxlavikContext.eveData, ImplantEffectSources, CommonEffectSources, info) {
        // Branches are tested top to bottom and only the first true one runs, so a type satisfying
        // two predicates gets the sources of the earlier branch; moving or inserting a branch can
        // change the result for such types.
        when {
            // Repair
            isRepairSystemsImplant(type) || isNumonFamilyHeirloomImplant(type) -> {
                // Either of the two predicates selects this branch. withoutMainSource takes a
                // message first, then the sources to show; here the message names the armor and
                // structure repairers whose durations the two sources cover.
                withoutMainSource(
                    "No armor or structure repairers fitted",
                    ARMOR_REPAIRER_DURATION,
                    STRUCTURE_REPAIRER_DURATION,
                )
            }

            isRemoteArmorRepairSystemsImplant(type) -> {
                // withMergedMainSource receives the sources for this implant's effect; most
                // branches pass one, and a few pass two.
                withMergedMainSource(REMOTE_ARMOR_REPAIRER_CAPACITOR_NEED)
            }

            isMechanicImplant(type) -> {
                withMergedMainSource(STRUCTURE_HP)
            }

            isRepairProficiencyImplant(type) -> {
                withMergedMainSource(ARMOR_REPAIR_AMOUNT)
            }

            // Armor
            isHullUpgradesImplant(type) -> {
                withMergedMainSource(ARMOR_HP)
            }

            isImperialNavyNobleImplant(type) -> {
                // Two sources, armor HP then armor repair amount, passed in that order.
                withMergedMainSource(ARMOR_HP, ARMOR_REPAIR_AMOUNT)
            }

            // Drones Implants
            isDroneNavigationImplant(type) -> withMergedMainSource(DRONE_SPEED)
            // Durability is listed before speed; the Hawkmoth branch passes the same pair the
            // other way round.
            isGoliathDroneTunerImplant(type) -> {
                withMergedMainSource(DRONE_DURABILITY, DRONE_SPEED)
            }

            // Same two sources as the Goliath branch, with speed first.
            isHawkmothDroneTunerImplant(type) -> {
                withMergedMainSource(DRONE_SPEED, DRONE_DURABILITY)
            }

            isDroneSharpshootingImplant(type) -> {
                withMergedMainSource(DRONE_OPTIMAL_RANGE)
            }

            isRepairDroneOperationImplant(type) -> {
                withMergedMainSource(DRONE_REPAIR_AMOUNT)
            }

            isBumblebeeDroneTunerImplant(type) -> {
                // Durability before damage multiplier; the Yellowjacket branch reverses this pair.
                withMergedMainSource(DRONE_DURABILITY, DRONE_DAMAGE_MULTIPLIER)
            }

            isYellowjacketDroneTunerImplant(type) -> {
                withMergedMainSource(DRONE_DAMAGE_MULTIPLIER, DRONE_DURABILITY)
            }

            // Sits after the tuner branches that also list DRONE_DURABILITY; a type matching one
            // of those predicates as well would be caught earlier.
            isDroneDurabilityImplant(type) -> {
                withMergedMainSource(DRONE_DURABILITY)
            }

            // Electronic Systems Implants
            isStasisWebifierImplant(type) -> {
                withMergedMainSource(STASIS_WEBIFIER_RANGE)
            }

            // Expression-bodied branch; it behaves the same as the block form used elsewhere.
            isEntanglementOptimizerImplant(type) -> withoutMainSource(
                "No warp scramblers or stasis webifiers fitted",
                WARP_SCRAMBLER_RANGE,
                STASIS_WEBIFIER_RANGE
            )

            isPropulsionJammingImplant(type) -> {
                withMergedMainSource(PROPULSION_JAMMING_CAPACITOR_NEED)
            }

            // Passes the ECM and burst jammer capacitor needs together with a message naming those
            // modules.
            isElectronicWarfareImplant(type) -> withoutMainSource(
                "No ECM or ECM burst modules fitted",
                ECM_CAPACITOR_NEED,
                BURST_JAMMER_CAPACITOR_NEED
            )

            isSensorLinkingImplant(type) -> {
                withMergedMainSource(SENSOR_LINKING_CAPACITOR_NEED)
            }

            isTargetPaintingImplant(type) -> {
                withMergedMainSource(TARGET_PAINTING_CAPACITOR_NEED)
            }

            isWeaponDisruptionImplant(type) -> {
                withMergedMainSource(WEAPON_DISRUPTION_CAPACITOR_NEED)
            }

            // Electronics Skills
            isCapacitorSystemsOperationImplant(type) -> {
                withMergedMainSource(CAPACITOR_RECHARGE_TIME)
            }

            isPowerGridManagementImplant(type) -> {
                withMergedMainSource(POWER_OUTPUT)
            }

            isCpuManagementImplant(type) -> {
                withMergedMainSource(CPU_OUTPUT)
            }

            // Electronics Upgrades Skills
            isElectronicsUpgradesImplant(type) -> {
                withMergedMainSource(ELECTRONICS_UPGRADES_CPU_NEED)
            }

            isCapacitorEmissionSystemsImplant(type) -> {
                withMergedMainSource(CAPACITOR_EMISSION_CAPACITOR_NEED)
            }

            // Capacitor Skills Implants
            isEnergyGridUpgradesImplant(type) -> {
                withMergedMainSource(ENERGY_GRID_UPGRADES_CPU_NEED)
            }

            isEnergyPulseWeaponsImplant(type) -> {
                withMergedMainSource(SMARTBOMB_DURATION)
            }

            isCapacitorManagementImplant(type) -> {
                withMergedMainSource(CAPACITOR_CAPACITY)
            }

            // Small Turret Implants
            isSmallProjectileTurretImplant(type) -> {
                withMergedMainSource(SMALL_PROJECTILE_WEAPONS_DAMAGE)
            }

            isSmallEnergyTurretImplant(type) -> {
                withMergedMainSource(SMALL_ENERGY_WEAPONS_DAMAGE)
            }

            isSmallHybridTurretImplant(type) -> {
                withMergedMainSource(SMALL_HYBRID_WEAPONS_DAMAGE)
            }

            // Turret tracking
            isMotionPredictionTurretImplant(type) || isOgdinsEyeCoordinationEnhancerImplant(type) -> {
                // Reached for either the motion prediction or Ogdin's eye predicate; both map to
                // turret tracking speed.
                withMergedMainSource(TURRET_TRACKING_SPEED)
            }

            // Controlled bursts
            isControlledBurstsImplant(type) -> {
                withMergedMainSource(TURRET_CAPACITOR_NEED)
            }

            // Trajectory Analysis
            isTrajectoryAnalysisImplant(type) -> {
                withMergedMainSource(TURRET_FALLOFF)
            }

            // Medium Turret Implants
            isMediumProjectileTurretImplant(type) -> {
                withMergedMainSource(MEDIUM_PROJECTILE_WEAPONS_DAMAGE)
            }

            isMediumEnergyTurretImplant(type) -> {
                withMergedMainSource(MEDIUM_ENERGY_WEAPONS_DAMAGE)
            }

            isMediumHybridTurretImplant(type) -> {
                withMergedMainSource(MEDIUM_HYBRID_WEAPONS_DAMAGE)
            }

            // Surgical Strike Implant; the turret handling mindlink also boosts the damage of all
            // turrets.
            isSurgicalStrikeImplant(type) || isPashansTurretHandlingMindlinkImplant(type) -> {
                // Either the surgical strike or Pashan's turret handling mindlink predicate leads
                // to the shared turret damage source.
                withMergedMainSource(TURRET_DAMAGE)
            }

            isGunneryImplant(type) || isPashansTurretCustomizationMindlinkImplant(type) -> {
                // Gunnery and Pashan's turret customization mindlink share turret rate of fire.
                withMergedMainSource(TURRET_RATE_OF_FIRE)
            }

            // Turret Sharpshooter
            isTurretSharpshooterImplant(type) -> {
                withMergedMainSource(TURRET_OPTIMAL_RANGE)
            }

            isLargeProjectileTurretImplant(type) -> {
                withMergedMainSource(LARGE_PROJECTILE_WEAPONS_DAMAGE)
            }

            isLargeEnergyTurretImplant(type) -> {
                withMergedMainSource(LARGE_ENERGY_WEAPONS_DAMAGE)
            }

            isLargeHybridTurretImplant(type) -> {
                withMergedMainSource(LARGE_HYBRID_WEAPONS_DAMAGE)
            }

            // Weapon Upgrades
            isWeaponUpgradesImplant(type) -> {
                // Weapon upgrades map to turret CPU need, not to a damage source.
                withMergedMainSource(TURRET_CPU_NEED)
            }

            // Missiles
            isXlTorpedoSharpshooterImplant(type) -> {
                withMergedMainSource(XL_TORPEDO_DAMAGE)
            }

            isLauncherCpuEfficiencyImplant(type) -> {
                withMergedMainSource(MISSILE_LAUNCHER_CPU_NEED)
            }

            isCruiseMissilesImplant(type) -> {
                withMergedMainSource(CRUISE_MISSILE_DAMAGE)
            }

            isTorpedoesImplant(type) -> {
                withMergedMainSource(TORPEDO_DAMAGE)
            }

            isMissileBombardmentImplant(type) -> {
                // Bombardment maps to flight time, while projection below maps to velocity.
                withMergedMainSource(MISSILE_FLIGHT_TIME)
            }

            isMissileProjectionImplant(type) -> {
                withMergedMainSource(MISSILE_VELOCITY)
            }

            isHeavyAssaultMissilesImplant(type) -> {
                withMergedMainSource(HEAVY_ASSAULT_MISSILE_DAMAGE)
            }

            isHeavyMissilesImplant(type) -> {
                withMergedMainSource(HEAVY_MISSILE_DAMAGE)
            }

            isGuidedMissilePrecisionImplant(type) -> {
                withMergedMainSource(MISSILE_EXPLOSION_RADIUS)
            }

            isDefenderMissilesImplant(type) -> {
                withMergedMainSource(DEFENDER_MISSILE_VELOCITY)
            }

            isTargetNavigationPredictionImplant(type) -> {
                withMergedMainSource(MISSILE_EXPLOSION_VELOCITY)
            }

            isLightMissilesImplant(type) -> {
                withMergedMainSource(LIGHT_MISSILE_DAMAGE)
            }

            isRocketsImplant(type) -> {
                withMergedMainSource(ROCKET_DAMAGE)
            }

            isRapidLaunchImplant(type) || isWhelanMachorinsBallisticSmartlinkImplant(type) -> {
                // Rapid launch and Whelan Machorin's smartlink both map to launcher rate of fire.
                withMergedMainSource(MISSILE_LAUNCHER_RATE_OF_FIRE)
            }

            isAutoTargetingExplosionRadiusImplant(type) -> {
                withMergedMainSource(AUTO_TARGETING_MISSILES_EXPLOSION_RADIUS)
            }

            // Navigation
            isAccelerationControlImplant(type) || isZorsCustomNavigationHyperLinkImplant(type) -> {
                // Acceleration control and Zor's hyper-link share the propulsion module speed
                // factor bonus.
                withMergedMainSource(PROPMOD_SPEED_FACTOR_BONUS)
            }

            isAfterburnerImplant(type) || isZorsCustomNavigationLinkImplant(type) -> {
                // Afterburner and Zor's navigation link both map to afterburner duration.
                withMergedMainSource(AFTERBURNER_DURATION)
            }

            isNavigationImplant(type) || isShaqilsSpeedEnhancerImplant(type) -> {
                // Navigation and Shaqil's enhancer both map to max velocity.
                withMergedMainSource(MAX_VELOCITY)
            }

            isWarpDriveOperationImplant(type) -> {
                withMergedMainSource(WARP_CAPACITOR_NEED)
            }

            isWarpDriveSpeedImplant(type) -> {
                withMergedMainSource(WARP_SPEED)
            }

            isEvasiveManeuveringImplant(type) -> {
                withMergedMainSource(INERTIA_MODIFIER)
            }

            isFuelConservationImplant(type) -> {
                withMergedMainSource(AFTERBURNER_CAPACITOR_NEED)
            }

            isHighSpeedManeuveringImplant(type) -> {
                withMergedMainSource(MICROWARPDRIVE_CAPACITOR_NEED)
            }

            // Scanning
            isAstrometricPinpointingImplant(type) -> {
                withMergedMainSource(SCAN_DEVIATION_EFFECT)
            }

            isAstrometricAcquisitionImplant(type) -> {
                withMergedMainSource(SCAN_TIME_EFFECT)
            }

            isAstrometricRangefindingImplant(type) -> {
                withMergedMainSource(SCAN_SENSOR_STRENGTH_EFFECT)
            }

            // Hacking, archaeology and salvaging
            isNetIntrusionImplant(type) -> {
                // Tested before the hacking branch below, which lists two of these three sources;
                // all three are passed with a message about data analyzers.
                withoutMainSource(
                    "No data analyzers fitted",
                    DATA_ANALYSER_VIRUS_STRENGTH,
                    DATA_ANALYZER_VIRUS_COHERENCE,
                    DATA_ANALYZER_ACCESS_DIFFICULTY_BONUS,
                )
            }

            isArchaeologyImplant(type) -> {
                // Two relic analyzer sources, coherence then access difficulty, merged with the
                // main source.
                withMergedMainSource(
                    RELIC_ANALYZER_VIRUS_COHERENCE,
                    RELIC_ANALYZER_ACCESS_DIFFICULTY_BONUS,
                )
            }

            isHackingImplant(type) -> {
                // The same two data analyzer sources as net intrusion, without virus strength, and
                // merged with the main source rather than passed without it.
                withMergedMainSource(DATA_ANALYZER_VIRUS_COHERENCE, DATA_ANALYZER_ACCESS_DIFFICULTY_BONUS)
            }

            isSalvagingImplant(type) -> {
                withMergedMainSource(SALVAGER_ACCESS_DIFFICULTY_BONUS)
            }

            isEnvironmentalAnalysisImplant(type) -> {
                // Mixes one salvager source with two data and relic analyzer sources under a
                // single message covering both module kinds.
                withoutMainSource(
                    "No salvagers or data/relic analyzers fitted",
                    SALVAGER_CYCLE_DURATION,
                    DATA_AND_RELIC_ANALYZER_CYCLE_DURATION,
                    DATA_AND_RELIC_ANALYZER_VIRUS_COHERENCE,
                )
            }

            // Shield
            isShieldUpgradesImplant(type) -> {
                withMergedMainSource(SHIELD_UPGRADES_POWER_NEED)
            }

            isSanshaModifiedGnomeImplant(type) -> {
                // The only withoutMainSource call without a message string; it lists shield HP and
                // shield recharge time, which the shield management and shield operation branches
                // below use singly, and it is checked before them.
                withoutMainSource(SHIELD_HP, SHIELD_RECHARGE_TIME)
            }

            isShieldManagementImplant(type) -> {
                withMergedMainSource(SHIELD_HP)
            }

            isShieldEmissionSystemsImplant(type) -> {
                withMergedMainSource(SHIELD_EMISSION_CAPACITOR_NEED)
            }

            isShieldOperationImplant(type) -> {
                withMergedMainSource(SHIELD_RECHARGE_TIME)
            }

            // Targeting
            isSignatureAnalysisImplant(type) -> {
                withMergedMainSource(SCAN_RESOLUTION)
            }

            isLongRangeTargetingImplant(type) -> {
                withMergedMainSource(TARGETING_RANGE)
            }

            // Command Bursts Implants
            isMindlinkImplant(type) -> {
                // Checked after the Pashan's mindlink branches above, so those types keep their
                // turret sources if this predicate also matches them; four mindlink bonuses are
                // passed with a command burst message, and types that reach the else branch below
                // give null.
                withoutMainSource(
                    "No relevant command bursts fitted",
                    MINDLINK_SHIELD_BONUS,
                    MINDLINK_ARMOR_BONUS,
                    MINDLINK_SKIRMISH_BONUS,
                    MINDLINK_INFORMATION_BONUS
                )
            }

            else -> null
        }
    }
}
