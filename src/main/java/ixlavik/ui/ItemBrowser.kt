/*
 * Opens a desktop window that browses game item data loaded once at startup. The left pane holds a
 * category dropdown above a name-sorted list of that category's items, and the list can be driven
 * by mouse or keyboard. The dropdown's index chooses which list is remembered, that list feeds the
 * selection model, and the selected index is mapped back into the same list to pick the item for
 * the right pane. The right pane shows a scrollable styled description: ships and skills get
 * multi-section text built by the line and section builder helpers, and every other type gets just
 * its name.
 */
package ixlavik.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.singleWindowApplication

import compose.utils.focusWhenClicked
import compose.widgets.DropdownField
import compose.widgets.LazyColumnExt
import compose.widgets.SingleItemSelectionModel
import compose.widgets.itemsInPage
import compose.widgets.moveSelectionWithKeys
import compose.widgets.rememberSingleItemSelectionModel

import eve.data.EveData
import eve.data.ShipType
import eve.data.SkillType

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue

@Composable
fun ItemBrowser(eveData: EveData) {
    // The categories are built and sorted only when eveData changes, so recompositions reuse the
    // same sorted lists instead of sorting thousands of names again.
    val itemTypes = remember(eveData) {
        listOf(
            EveItemType("Ships", eveData.shipTypes.sortedBy { it.name }),
            EveItemType("Modules", eveData.moduleTypes.sortedBy { it.name }),
            EveItemType("Charges", eveData.chargeTypes.sortedBy { it.name }),
            EveItemType("Skills", eveData.skillTypes.sortedBy { it.name }),
            EveItemType("Drones", eveData.droneTypes.sortedBy { it.name }),
            EveItemType("Implants", eveData.implantTypes.sortedBy { it.name }),
            EveItemType("Subsystems", eveData.subsystemTypes.sortedBy { it.name }),
        )
    }
    Row(Modifier.fillMaxHeight()) {
        // Index into itemTypes, starting at 0, so the browser opens on Ships.
        var itemTypeIndex by remember { mutableIntStateOf(0) }
        // Keyed on the category index, so a new list is handed to the selection model and to the
        // item list whenever the dropdown changes.
        val items = remember(itemTypeIndex) { itemTypes[itemTypeIndex].items }
        val itemSelection = rememberSingleItemSelectionModel(items)

        Column(Modifier.width(320.dp)) {
            DropdownField(itemTypes, selectedIndex = itemTypeIndex, onItemSelected = { index, _ -> itemTypeIndex = index }, shape = RectangleShape)
            // The same LazyListState goes to the list and to the key handler, so the page-size
            // lambda reads the list's current layout each time a key is handled.
            val listState = rememberLazyListState()
            // weight(1f) lets the list fill the column height left below the dropdown.
            EveItemList(
                items, listState, itemSelection, Modifier.weight(1f).fillMaxWidth()
                    .focusWhenClicked()
                    .moveSelectionWithKeys(itemSelection, { listState.itemsInPage() })
            )
        }

        // Stays null while nothing is selected, which makes itemDescription fall through to the
        // "No selection" text.
        val type = itemSelection.selectedIndex?.let { items[it] }
        // weight(1f) gives the text all width left after the 320 dp column. verticalScroll comes
        // before padding, so the padding scrolls with the text rather than framing it.
        Text(
            itemDescription(type, eveData),
            Modifier.weight(1f, fill = true).fillMaxHeight().verticalScroll(rememberScrollState()).padding(12.dp),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * A category of item types shown by the browser; its title is what the dropdown shows.
 */
private class EveItemType(val title: String, val items: List<eve.data.EveItemType>) {
    override fun toString() = title
}

/**
 * Renders the names through LazyColumnExt with the shared selection model and the theme's
 * selected-row background. It passes each row's position on so rows can be striped.
 */
@Composable
private fun EveItemList(
    items: List<eve.data.EveItemType>,
    listState: LazyListState,
    selection: SingleItemSelectionModel,
    modifier: Modifier
) {
    LazyColumnExt(
        modifier, listState, selectionModel = selection,
        selectedItemBackground = IxlavikTheme.colors.selectedItemBackground(),
    ) {
        // Rows are addressed by position only, so row i always shows items[i] of the list passed
        // in.
        items(items.size) { index -> EveItemView(index, items[index].name) }
    }
}

/**
 * Striping depends only on position: rows 0, 2, 4 get the tint and rows 1, 3, 5 stay clear,
 * whatever item they hold.
 */
@Composable
internal fun EveItemView(index: Int, name: String) {
    Text(
        name,
        // Every other row gets a faint translucent background
        Modifier.fillMaxWidth().background(if (index % 2 == 0) Color(0x20000000) else Color.Transparent)
            .padding(12.dp),
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Converts the text style to a span style and ends each call with a newline, so successive calls
 * stack as separate lines. It is composable because the default style reads
 * MaterialTheme.typography.
 */
@Composable
private fun AnnotatedString.Builder.line(text: String, style: TextStyle = MaterialTheme.typography.body2) {
    withStyle(style.toSpanStyle()) { append(text); append('\n') }
}

@Composable
private fun AnnotatedString.Builder.section(title: String, content: @Composable () -> Unit) {
    // The previous line already ends in a newline, so this extra one leaves a blank line before
    // each section title.
    append('\n')
    line(title, MaterialTheme.typography.subtitle2)
    // Content runs as a closure over the same builder, so its line calls append directly below the
    // title.
    content()
}

/**
 * Builds the ship's text as one styled string. Decimal values are truncated with toInt, so a
 * 1234.9 m signature radius shows as 1234 m.
 */
@Composable
private fun shipDescription(ship: ShipType): AnnotatedString = buildAnnotatedString {
    line(ship.name, MaterialTheme.typography.h6)
    line("Tech level: " + ship.techLevel)
    line("Signature radius: " + ship.signatureRadius.toInt() + " m")
    line("Cargo capacity: " + ship.cargoCapacity.toInt() + " m^3")

    section("Fitting") {
        val fitting = ship.fitting
        val slots = fitting.slots
        line("Low slots: " + slots.low)
        line("Medium slots: " + slots.med)
        line("High slots: " + slots.high)
        line("Rig slots: " + slots.rig)
        line("CPU: " + fitting.cpu + " tf")
        line("Power: " + fitting.power + " MW")
        line("Calibration: " + fitting.calibration + " points")
        line("Turret hardpoints: " + fitting.turretHardpoints)
        line("Launcher hardpoints: " + fitting.launcherHardpoints)
        // The rig size line is written only when the ship has one. Ships without it just omit the
        // line.
        if (fitting.rigSize != null) line("Rig size: " + fitting.rigSize)
    }
    section("Drones") {
        val drones = ship.drones
        line("Capacity: " + drones.capacity + " m^3")
        line("Bandwidth: " + drones.bandwidth + " MBit/s")
    }
    section("Structure") {
        val structure = ship.defenses.structure
        line("Hitpoints: " + structure.hp.toInt() + " HP")
        line("Resistances: " + structure.resonances)
    }
    section("Armor") {
        val armor = ship.defenses.armor
        line("Hitpoints: " + armor.hp.toInt() + " HP")
        line("Resistances: " + armor.resonances)
    }
    section("Shield") {
        val shield = ship.defenses.shield
        line("Hitpoints: " + shield.hp.toInt() + " HP")
        line("Resistances: " + shield.resonances)
        // The rate is divided by 1000 and then truncated, so 62500 gives 62 s.
        line("Recharge time: " + shield.rechargeRate.div(1000).toInt() + " s")
    }
    section("Capacitor") {
        val capacitor = ship.capacitor
        line("Capacity: " + capacitor.capacity.toInt())
        line("Recharge time: " + capacitor.rechargeRate.div(1000).toInt() + " s")
    }
    section("Targeting") {
        val targeting = ship.targeting
        line("Max. targeting range: " + targeting.targetingRange.toInt() + " m")
        line("Max. locked targets: " + targeting.maxLockedTargets)
        line("Scan resolution: " + targeting.scanResolution.toInt() + " mm")
        line("Sensor type: " + targeting.sensors.type)
        line("Sensor strength: " + targeting.sensors.strength.toInt() + " pts ")
    }
    section("Propulsion") {
        val propulsion = ship.propulsion
        line("Mass: " + propulsion.mass.toInt() + " kg")
        line("Inertia modifier: " + propulsion.inertiaModifier + " x")
        line("Max. velocity: " + propulsion.maxVelocity.toInt() + " m/s")
    }
}

/**
 * Needs eveData because prerequisites hold only skill IDs, which are looked up to get display
 * names.
 */
@Composable
private fun skillDescription(skill: SkillType, eveData: EveData): AnnotatedString = buildAnnotatedString {
    line(skill.name, MaterialTheme.typography.h6)
    section("Training") {
        line("Primary attribute: " + skill.primaryAttribute.name)
        line("Secondary attribute: " + skill.secondaryAttribute.name)
        line("Training time multiplier: x" + skill.trainingTimeMultiplier)
    }
    // The whole section, title included, is skipped for skills with no prerequisites.
    if (skill.requiredSkills.isNotEmpty())
        section("Pre-requisite Skills") {
            skill.requiredSkills.forEach {
                val requiredSkill = eveData.skillType(it.skillId)
                val requiredLevel = it.level
                line(requiredSkill.name + " at level " + requiredLevel)
            }
        }
}

/**
 * Picks a description by the item's runtime type. The else branch covers both null, which gives
 * "No selection", and every other type, which gets its name as plain unstyled text.
 */
@Composable
private fun itemDescription(item: eve.data.EveItemType?, eveData: EveData): AnnotatedString = when (item) {
    is ShipType -> shipDescription(item)
    is SkillType -> skillDescription(item, eveData)
    else -> AnnotatedString(item?.name ?: "No selection")
}

/**
 * The opt-in is needed for measureTimedValue. The data is loaded before the window opens, and the
 * load time is printed in whole milliseconds.
 */
@ExperimentalTime
fun main() {
    val eveData = measureTimedValue { EveData.loadStandard() }
        .also { println("Loading Eve data took " + it.duration.toString(DurationUnit.MILLISECONDS, 0)) }
        .value

    singleWindowApplication(
        state = WindowState(width = 700.dp, height = 800.dp),
        title = "Eve Item Browser",
    ) {
        // MaterialTheme must wrap the browser so the typography the description builders read
        // resolves to theme styles.
        MaterialTheme { ItemBrowser(eveData) }
    }
}
