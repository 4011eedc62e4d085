/*
 * Edits one slot of a composition, chosen by index, and keeps the list selection in step with
 * those edits. Move actions swap or move entries and then select the target index, so the
 * selection follows the moved ship. Adding and removing copies relies on target-index helpers, and
 * slots beyond the tournament's maximum size are handled first. Toggling a ship's active flag also
 * enables or disables the command and friendly effects that its fit projects onto the other fitted
 * ships, inside one modify-and-save block.
 */
package ixlavik.tournaments

import eve.data.ShipType

import kotlinx.coroutines.runBlocking

import ixlavik.IxlavikContext
import ixlavik.tournaments.Composition.Ship
import ixlavik.ui.fiteditor.addAnotherTargetIndex
import ixlavik.ui.fiteditor.removeSameItemTargetIndex
import ixlavik.utils.padEnd

internal class ShipSlotActions(
    private val composition: Composition,
    private val index: Int,
    private val selectionModel: CompositionShipsSelectionModel,
) {
    // Set

    fun setShip(shipType: ShipType) {
        composition[index] = Ship(composition, shipType, null, true)
    }

    // Clear / remove

    fun clearSlot() {
        composition[index] = null
    }

    fun insertEmptySlot() {
        composition.insert(index, null)
    }

    fun removeSlot() {
        composition.removeAt(index)
    }

    // Move up / down / to

    fun canMoveUp() = index > 0

    fun moveUp() {
        val target = index - 1
        composition.swap(index, target)
        selectionModel.selectIndex(target)
    }

    /**
     * The limit is the larger of the current size and the rule size, so a ship can move down into
     * empty slots. For example, with size 3, maximum 10 and index 5, the check 6 < 10 passes.
     */
    fun canMoveDown() = index + 1 < maxOf(composition.size, composition.tournament.rules.maxCompositionSize)

    fun moveDown() {
        val target = index + 1
        composition.swap(index, target)
        selectionModel.selectIndex(target)
    }

    fun moveTo(targetIndex: Int) {
        composition.move(index, targetIndex)
        selectionModel.selectIndex(targetIndex)
    }

    // Add / remove one

    fun addAnother() {
        val thisShip = composition[index] ?: return
        // Padding to the rule size makes the empty trailing slots candidates. If the helper finds
        // no target, the copy is appended at composition.size.
        val padded = composition.ships.padEnd(
            composition.tournament.rules.maxCompositionSize,
        )
        val insertPoint = addAnotherTargetIndex(padded, index)
            ?: composition.size
        composition[insertPoint] =
            thisShip.copy()
    }

    fun removeOne() {
        val removeIndex = removeOneSlotIndex() ?: return
        composition[removeIndex] = null
    }

    fun canRemoveOne() = removeOneSlotIndex() != null

    // Ships beyond the maximum composition size are removed first, starting from the end
    private fun removeOneSlotIndex(): Int? {
        val thisShip = composition[index] ?: return null
        val maxCompSize = composition.tournament.rules.maxCompositionSize
        var checkIndex = composition.size - 1
        // The scan runs only when the list extends past the rule size. It walks from the last
        // index down to maxCompSize inclusive; for example, with max 10 and size 12 it checks 11
        // and then 10.
        if (maxCompSize <= checkIndex) {
            while (true) {
                val compShip = composition[checkIndex]
                if (compShip != null && isSameShip(compShip, thisShip)) {
                    return checkIndex
                }
                if (checkIndex != maxCompSize) {
                    checkIndex--
                } else {
                    break
                }
            }
        }
        return removeSameItemTargetIndex(
            composition.ships,
            index,
            ::isSameShip,
        )
    }

    /**
     * Ships match on type and fit id only, so the active flag is ignored.
     */
    private fun isSameShip(s1: Ship, s2: Ship) = s1.shipType == s2.shipType && s1.fitId == s2.fitId

    // Toggle active

    fun toggleActive() {
        val ship = composition[index] ?: return
        val active = !ship.active
        ship.active = active
        val fitContext = IxlavikContext.fits
        // The flag is flipped before the fit lookups, so a ship with no fit, or whose fit handle
        // is missing, only changes its flag.
        val fitId = ship.fitId ?: return
        val fitHandle = fitContext.handleById(fitId) ?: return
        // Blocks the calling thread until the fits are resolved and saved.
        runBlocking {
            val fit = fitContext.engineFitOf(fitHandle)
            // Collects the engine fits of every other fitted entry; empty slots, unfitted ships
            // and entries equal to this ship are skipped.
            val targetFits = composition.ships.mapNotNull { compShip ->
                if (compShip == null || compShip == ship) return@mapNotNull null
                val targetFitId =
                    compShip.fitId
                        ?: return@mapNotNull null
                val targetFitHandle =
                    fitContext.handleById(targetFitId)
                        ?: return@mapNotNull null
                fitContext.engineFitOf(targetFitHandle)
            }
            fitContext.modifyAndSave {
                for (targetFit in targetFits) {
                    val commandEffect =
                        targetFit.commandEffects.firstOrNull {
                            it.source == fit
                        }
                    val friendlyEffect =
                        targetFit.friendlyEffects.firstOrNull {
                            it.source == fit
                        }
                    // Target fits that receive neither kind of effect from this ship's fit are
                    // left untouched.
                    if (commandEffect == null && friendlyEffect == null)
                        continue
                    commandEffect?.let { it.setEnabled(active) }
                    friendlyEffect?.let { it.setEnabled(active) }
                }
            }
        }
    }
}
