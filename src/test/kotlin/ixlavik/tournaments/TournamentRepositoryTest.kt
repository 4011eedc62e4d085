/*
 * Checks that compositions edited through a Tournament are stored by TournamentRepository and come
 * back when a second Tournament opens the same temporary file, including an older file layout and
 * the clipboard text form of a composition.
 */
package ixlavik.tournaments

import eve.data.EveData
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import ixlavik.IxlavikContext
import kotlin.test.assertEquals
import kotlin.test.assertNull

class TournamentRepositoryTest {

    private val eveData = EveData.loadStandard()

    private val descriptor = tournamentDescriptorById.getValue("anger-games-6")

    private fun File.openTournament() = Tournament(descriptor, descriptor.rulesFactory(eveData), eveData, TournamentRepository.open(this))

    @Test
    fun compositionsAreStoredAcrossAReopen() {
        val file = File(Files.createTempDirectory("tournament").toFile(), "comps")
        val tournament = file.openTournament()
        val comp = tournament.addEmptyComposition("New Composition")
        comp[0] = Composition.Ship(comp, eveData.shipType("Osprey"), fitId = 3, active = true)
        comp[2] = Composition.Ship(comp, eveData.shipType("Rifter"), fitId = null, active = true)
        // move(2, 1) brings the Rifter up to slot 1 and the empty slot to 2, so the flag set next
        // lands on the Rifter.
        comp.move(2, 1)
        comp[1]!!.active = false
        comp.name = "Brawl"
        tournament.duplicateComposition(comp, "Brawl 2")
        // A composition deleted right after creation leaves no trace after reopening.
        tournament.deleteComposition(tournament.addEmptyComposition("Gone"))

        val reopened = file.openTournament()
        assertEquals(listOf("Brawl", "Brawl 2"), reopened.compositions.map { it.name })
        for (stored in reopened.compositions) {
            assertEquals(listOf("Osprey", "Rifter", null), stored.ships.map { it?.shipType?.name })
            assertEquals(listOf(3, null), stored.ships.take(2).map { it!!.fitId })
            assertEquals(listOf(true, false), stored.ships.take(2).map { it!!.active })
        }
        assertEquals("Comp 3", reopened.addEmptyComposition("Comp 3").name)
    }

    @Test
    fun aFileFromBeforeTheMetadataIsUpgradedWhenOpened() {
        val file = File(Files.createTempDirectory("tournament").toFile(), "comps")
        file.openTournament().apply { addEmptyComposition("Old"); addEmptyComposition("Older") }
        // The same entries in the version 1 layout: a header of three ints, then the entries from
        // offset 64
        val bytes = file.readBytes()
        // 12 + 52 = 64 bytes of header; byte 3 becomes 1 and the entries are taken from byte 20
        // onward.
        file.writeBytes(bytes.copyOf(12).also { it[3] = 1 } + ByteArray(52) + bytes.copyOfRange(20, bytes.size))

        file.openTournament().addEmptyComposition("New")
        // Opening upgrades the file: the old entries keep ids 1 and 2 and the next one gets 3.
        assertEquals(listOf("Old" to 1, "Older" to 2, "New" to 3), TournamentRepository.open(file).compositions.map { it.name to it.id })
    }

    @Test
    fun copiedCompositionsArePastedIntoTheTournamentAndOtherTextIsNoComposition() {
        IxlavikContext.eveData = eveData
        val tournament = File(Files.createTempDirectory("tournament").toFile(), "comps").openTournament()
        val comp = tournament.addEmptyComposition("Kite")
        comp[1] = Composition.Ship(comp, eveData.shipType("Caracal"), fitId = null, active = true)
        // The paste is added as a new composition named Kite, holding only the Caracal, without
        // the empty slot 0 before it.
        val pasted = tournament.addComposition(compositionFromClipboardText(comp.toClipboardText())!!)
        assertEquals(listOf("Kite", "Kite"), tournament.compositions.map { it.name })
        assertEquals(listOf("Caracal"), pasted.ships.map { it?.shipType?.name })
        // EFT fit text is not a composition and gives null.
        assertNull(compositionFromClipboardText("[Caracal, Kite]\nHeavy Missile Launcher II"))
    }

}
