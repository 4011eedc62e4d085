/*
 * Tests EFT text, clipboard and XML import and export of fits with the standard EveData. The eft
 * fixture is parsed by fitFromEft, stored in IxlavikContext.fits, copied by FitCopier and pasted
 * back by importFitFromClipboard, so the round trip must reproduce it exactly. Tests that store
 * fits first call setUpFits, which installs test settings and a fits file in a new temporary
 * directory. Failures arrive as ValueOrError.Failure carrying a user-facing message.
 */
package ixlavik.formats

import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import eve.data.EveData
import eve.data.ModuleSlotType
import ixlavik.IxlavikContext
import ixlavik.IxlavikSettings
import ixlavik.initializeContext
import ixlavik.fitting.Fit
import ixlavik.fitting.Module
import ixlavik.ui.FitCopier
import ixlavik.ui.importFitFromClipboard
import ixlavik.ui.importFitsFromXmlFile
import ixlavik.utils.ValueOrError
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

class FitFormatsTest {

    private val eveData = EveData.loadStandard().also { IxlavikContext.eveData = it }

    /**
     * Covers an empty-slot marker, an /OFFLINE module, a loaded charge after a comma, xN drone and
     * cargo quantities, an implant, a booster, and a webifier tagged [1] whose mutaplasmid and
     * attribute values follow at the end; blank lines separate the sections.
     */
    private val eft = """
        [Rifter, Brawler]
        Damage Control II
        [Empty Low slot]
        Gyrostabilizer II /OFFLINE

        Stasis Webifier II [1]
        1MN Afterburner II

        150mm Light AutoCannon II, EMP S

        Small Core Defense Field Extender I

        Hobgoblin II x2

        Inherent Implants 'Noble' Repair Systems RS-601

        Synth Blue Pill Booster

        EMP S x100

        [1] Stasis Webifier II
          Gravid Stasis Webifier Mutaplasmid
          maxRange 11000, speedFactor -62, capacitorNeed 5.5, cpu 30
    """.trimIndent()

    /**
     * getText returns whatever setText stored last, or null before that, which
     * importFitFromClipboard reports as no text.
     */
    private class TestClipboard : ClipboardManager {
        private var content: AnnotatedString? = null
        override fun getText() = content
        override fun setText(annotatedString: AnnotatedString) { content = annotatedString }
    }

    private suspend fun setUpFits() {
        IxlavikContext.settings = IxlavikSettings.forTest()
        initializeContext(eveData, File(createTempDirectory().toFile(), "fits"))
    }

    @Test
    fun copiedFitPastesBackAsAnEqualFit() = runBlocking {
        setUpFits()
        val clipboard = TestClipboard()
        assertEquals("No text in the clipboard", (importFitFromClipboard(clipboard) as ValueOrError.Failure).error)

        val original = IxlavikContext.fits.add(eveData.fitFromEft(eft)!!)
        // The throwaway scope given to FitCopier is cancelled right after copy; the text is
        // already on the clipboard by then, as the next assertion checks.
        val snackbarScope = CoroutineScope(Job())
        FitCopier(clipboard, SnackbarHostState(), snackbarScope).copy(original)
        snackbarScope.cancel()
        assertEquals(eft, clipboard.getText()?.text)

        val pasted = (importFitFromClipboard(clipboard) as ValueOrError.Success).value
        val pastedFit = IxlavikContext.fits.storedFitOf(pasted)
        // The pasted fit has its own id, so the stored original is compared with that id swapped
        // in; all other fields must match.
        assertEquals(IxlavikContext.fits.storedFitOf(original).copy(id = pastedFit.id), pastedFit)
        // Low index 2 is the Gyrostabilizer II line, after Damage Control II and the empty slot.
        assertEquals(Module.State.OFFLINE, pastedFit.lowSlotRack[2]!!.state)
        val mutation = pastedFit.medSlotRack[0]!!.mutation!!
        assertEquals("Gravid Stasis Webifier II", mutation.name)
        val engineFit = IxlavikContext.fits.engineFitOf(pasted)
        assertEquals(mutation.name, engineFit.modules.inSlot(ModuleSlotType.MEDIUM, 0)!!.type.name)
        assertEquals(listOf(11000.0, -62.0, 5.5, 30.0), mutation.attributeIdsAndValues.map { it.second })

        clipboard.setText(AnnotatedString("Just some text"))
        assertEquals(
            "Clipboard doesn't contain a valid fit.\nSupported formats: EFT",
            (importFitFromClipboard(clipboard) as ValueOrError.Failure).error
        )
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun copyWithOptionsLeavesOutWhatIsUntickedAndRemembersIt() = runComposeUiTest {
        // setUpFits suspends, so setup runs under runBlocking inside the UI test.
        val fit = runBlocking {
            setUpFits()
            IxlavikContext.fits.add(eveData.fitFromEft(eft)!!)
        }
        val clipboard = TestClipboard()
        val copier = FitCopier(clipboard, SnackbarHostState(), CoroutineScope(Job()))
        // copier.content() is composed before copyWithOptions so the options it shows can be found
        // by text.
        setContent { copier.content() }
        copier.copyWithOptions(fit)
        // All five start ticked, as the saved values below show, so each click leaves one part out
        // of the copy.
        for (option in listOf("Loaded Charges", "Implants", "Boosters", "Cargo", "Mutated Attributes")) {
            onNodeWithText(option).performClick()
        }
        onNodeWithText("Copy").performClick()
        waitForIdle()
        assertEquals(
            """
                [Rifter, Brawler]
                Damage Control II
                [Empty Low slot]
                Gyrostabilizer II /OFFLINE

                Stasis Webifier II
                1MN Afterburner II

                150mm Light AutoCannon II

                Small Core Defense Field Extender I

                Hobgoblin II x2
            """.trimIndent(),
            clipboard.getText()?.text
        )
        // The unticked choices are stored in settings as five false flags.
        assertEquals(EftExportOptions(false, false, false, false, false), IxlavikContext.settings.fitExportOptionsDialogValues.eftExportOptions)
        onNodeWithText("Copy").assertDoesNotExist()
    }

    @Test
    fun parserRejectsTextWithoutAKnownShipAndSkipsUnknownItems() = with(eveData) {
        // Empty text, a module line with no header and an unknown hull all give null.
        assertNull(fitFromEft(""))
        assertNull(fitFromEft("Damage Control II"))
        assertNull(fitFromEft("[Flying Teapot, Tea]\nDamage Control II"))
        // Unknown module and drone lines are skipped rather than failing the parse.
        val fit = fitFromEft("[Rifter, Odd]\nNo Such Module\nDamage Control II\nNo Such Drone x3")!!
        assertEquals("[Rifter, Odd]\nDamage Control II", fitToEft(fit))
    }

    @Test
    fun xmlFileImportsItsFitsAndReportsTheOnesItCannot() = runBlocking {
        // Slot numbers are zero-based: low slot 1 leaves slot 0 empty, as the expected EFT shows;
        // med slot 0 is a mutated webifier given by base_type, mutaplasmid and one mutated
        // attribute.
        val file = File(createTempDirectory().toFile(), "fits.xml")
        file.writeText(
            """
            <fittings>
              <fitting name="One">
                <shipType value="Rifter"/>
                <hardware slot="low slot 1" type="Damage Control II"/>
                <hardware slot="med slot 0" type="Webby" base_type="Stasis Webifier II"
                  mutaplasmid="Gravid Stasis Webifier Mutaplasmid" mutated_attrs="maxRange 11000"/>
                <hardware slot="drone bay" qty="2" type="Hobgoblin II"/>
                <hardware slot="cargo" qty="100" type="EMP S"/>
              </fitting>
              <fitting name="Two"><shipType value="Merlin"/></fitting>
              <fitting name="Three"><shipType value="Flying Teapot"/></fitting>
            </fittings>
            """.trimIndent()
        )
        // Every fitting is counted, the ones that cannot be loaded are listed by name, and the
        // rest are returned as fits in file order.
        val result = with(eveData) { loadFitsFromXml(file) }
        assertEquals(3, result.totalFitsCount)
        assertEquals(listOf("Three"), result.unsuccessful.map { it.name })
        assertEquals(listOf("[Merlin, Two]"), result.fits.drop(1).map { eveData.fitToEft(it) })
        // The Webby type name is not kept; attributes absent from mutated_attrs come out as -60, 5
        // and 25, unlike the fixture's values.
        assertEquals(
            """
                [Rifter, One]
                [Empty Low slot]
                Damage Control II

                Stasis Webifier II [1]

                Hobgoblin II x2

                EMP S x100

                [1] Stasis Webifier II
                  Gravid Stasis Webifier Mutaplasmid
                  maxRange 11000, speedFactor -60, capacitorNeed 5, cpu 25
            """.trimIndent(),
            eveData.fitToEft(result.fits[0])
        )

        // Truncated XML must yield a Failure whose message names the file, not an exception.
        file.writeText("<fittings><fitting name=\"One\">")
        val error = (importFitsFromXmlFile(file) as ValueOrError.Failure).error
        assertTrue(error.startsWith("Error reading fits.xml: "), error)
    }

}
