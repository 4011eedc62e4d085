/*
 * Builds the defense part of the fit statistics: a table of hitpoint totals and repair rates,
 * shown above a grid of resistance bars and effective hitpoints for shield, armor and hull.
 * DefensesStats stacks HpStats over ResistStats. HpStats fills a three-column StatsTable with
 * effective HP, raw HP and the Stat built by RepairStat. ResistStats lays out a six-column
 * SimpleGrid in which each row is filled by ResistsRow. All values are read from fit.defenses
 * while composing.
 */
package ixlavik.ui.fitstats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import compose.utils.EasyTooltipPlacement
import compose.widgets.GridScope
import compose.widgets.SimpleGrid
import eve.data.DamageType
import eve.data.asHitPoints
import eve.data.asHitpointsPerSecond
import eve.data.asResistFactor
import kotlin.math.roundToInt
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.fitting.resistFactor
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.ValueWithDescription
import compose.utils.tooltip
import ixlavik.ui.widgets.PercentageView
import ixlavik.utils.AttractAttentionOnValueChange
import ixlavik.utils.DpOffsetY

@Composable
private fun Resist(type: ResistType, resonance: Double, modifier: Modifier = Modifier) {
    // Resonance is the share of damage that gets through, so the bar shows its complement; for
    // example, resonance 0.25 draws a 75% filled bar.
    PercentageView(
        percent = (1f - resonance.toFloat()),
        1,
        filledColor = type.filledColor,
        unfilledColor = type.unfilledColor,
        modifier = modifier
    )
}

@Composable
private fun Resist(type: ResistType, resonance: AttributeProperty<Double>, modifier: Modifier = Modifier) {
    val resonanceValue = resonance.value
    // The factor is used only for the tooltip text, while the bar itself is drawn from the raw
    // resonance.
    val resistFactor = resistFactor(resonanceValue)

    Resist(
        type = type,
        resonance = resonanceValue,
        modifier = modifier.tooltip(
            resistFactor.asResistFactor() + " damage reduction",
            placement = EasyTooltipPlacement.ElementBottomCenter(DpOffsetY(IxlavikTheme.spacing.xxxsmall))
        )
    )
}

@Composable
private fun GridScope.GridRowScope.ResistsRow(name: String, defense: Fit.Defense) {
    // The cell indexes match the column widths set in ResistStats: index 0 is the caption, 1 to 4
    // are the resist bars and 5 is the EHP text.
    val resonance = defense.resonances

    cell(
        cellIndex = 0,
        modifier = Modifier.padding(end = 6.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Text(name, maxLines = 1, style = IxlavikTheme.textStyles.caption)
    }
    cell(1) {
        Resist(ResistType.EM, resonance[DamageType.EM], Modifier.fillMaxWidth())
    }
    cell(2) {
        Resist(ResistType.THERMAL, resonance[DamageType.THERMAL], Modifier.fillMaxWidth())
    }
    cell(3) {
        Resist(ResistType.KINETIC, resonance[DamageType.KINETIC], Modifier.fillMaxWidth())
    }
    cell(4, modifier = Modifier.padding(end = 0.dp)) {
        Resist(ResistType.EXPLOSIVE, resonance[DamageType.EXPLOSIVE], Modifier.fillMaxWidth())
    }

    val hp = defense.hp.value
    val ehp = defense.ehp
    val resistFactor = defense.resistFactor
    // The attention effect is keyed on EHP, and the tooltip adds this layer's raw HP and its
    // overall damage reduction.
    cell(5) {
        AttractAttentionOnValueChange(
            ehp,
            Modifier.tooltip(placement = EasyTooltipPlacement.ElementCenterStart) {
                Text("${hp.asHitPoints(false, true)} ${defense.name.lowercase()} HP, ${resistFactor.asResistFactor()} damage reduction")
            },
            content = { Text(ehp.asHitPoints(true, true)) }
        )
    }
}

@Composable
private fun HpStats(fit: Fit) {
    val defenses = fit.defenses
    val hp = defenses.hp
    val ehp = defenses.ehp

    StatsTable(
        columns = 3,
        Stat(
            title = "Effective",
            value = ehp.asHitPoints(true, true),
            description = listOf(
                ValueWithDescription(
                    value = ehp.roundToInt().toString(),
                    description = "effective hitpoints"
                )
            )
        ),
        Stat(
            title = "Raw",
            value = hp.asHitPoints(false, true),
            description = listOf(
                ValueWithDescription(
                    value = hp.roundToInt().toString(),
                    description = "raw hitpoints"
                )
            )
        ),
        RepairStat(fit),
    )
}

/**
 * One entry in the repair breakdown, tying a rate to the layer it restores and the text shown
 * after it.
 */
private data class EhpRepair(
    val amount: Double,
    val defense: Fit.Defense,

    /**
     * Example: "repaired locally"
     */
    val descriptionSuffix: String,
)

@Composable
private fun RepairStat(fit: Fit): Stat {
    val defenses = fit.defenses

    val defenseList = listOf(defenses.shield, defenses.armor, defenses.structure)
    /**
     * The result is kept mutable so shield regen can be inserted later. Its order is shield local,
     * shield remote, armor local, armor remote, structure local, structure remote, and every layer
     * gets both entries even when a rate is zero.
     */
    val repairs = defenseList.flatMapTo(mutableListOf()) {
        listOf(
            EhpRepair(it.ehpRepairedLocally, it, "repaired locally"),
            EhpRepair(it.ehpRepairedByRemoteEffects, it, "repaired remotely"),
        )
    }

    /**
     * Only positive rates count as a repair, so a layer with both rates at 0 is treated as
     * unrepaired.
     */
    val hasShieldRepair = repairs.any { it.amount > 0 && it.defense == defenses.shield }
    val hasArmorRepair = repairs.any { it.amount > 0 && it.defense == defenses.armor }
    val hasStructureRepair = repairs.any { it.amount > 0 && it.defense == defenses.structure }
    // Shield regen only counts towards the total when the shield is the layer being tanked;
    // otherwise it is listed last and marked with an asterisk
    val includeShieldRegenInTotal = hasShieldRepair || (!hasArmorRepair && !hasStructureRepair)

    val shieldRegen = EhpRepair(
        amount = defenses.shield.peakRegenEhpPerSecond,
        defense = defenses.shield,
        descriptionSuffix = "peak regen" + "*".takeUnless { includeShieldRegenInTotal }.orEmpty()
    )
    val totalEhpRepairedPerSecond = repairs.sumOf { it.amount } +
            if (includeShieldRegenInTotal) shieldRegen.amount else 0.0

    if (includeShieldRegenInTotal) {
        // The shield always has two entries here, so the index is 1 and regen goes to position 2,
        // right after the shield remote line, which keeps shield lines together.
        val index = repairs.indexOfLast { it.defense == defenses.shield }
        repairs.add(index + 1, shieldRegen)
    } else {
        // When it is not counted, regen goes after the structure entries, at the end of the list.
        repairs.add(shieldRegen)
    }

    return Stat(
        title = "Repaired",
        value = totalEhpRepairedPerSecond.asHitpointsPerSecond(true, true),
        description = repairs.mapNotNull {
            // Zero rates are dropped from the breakdown, including a zero regen, but each rate
            // still adds to the total above.
            if (it.amount == 0.0) return@mapNotNull null
            ValueWithDescription(
                value = it.amount.roundToInt().toString(),
                description = "${it.defense.name.lowercase()} EHP/s ${it.descriptionSuffix}",
            )
        },
    )
}

@Composable
fun ResistStats(fit: Fit) {
    val defenses = fit.defenses
    // Six widths: a caption column, four equal bar columns, and an unspecified last column for the
    // EHP text.
    val columns = listOf(IxlavikTheme.sizes.fitStatsCaptionColumnWidth) +
            List(4) { IxlavikTheme.sizes.fitStatsPercentageViewWidth } +
            Dp.Unspecified
    SimpleGrid(
        columnWidths = columns,
        defaultRowModifier = Modifier.padding(bottom = 6.dp),
        rowVerticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(end = 4.dp).fillMaxWidth(),
    ) {
        row(0) { ResistsRow("Shield", defenses.shield) }
        row(1) { ResistsRow("Armor", defenses.armor) }
        // The last row clears the default bottom padding so no gap is left under the grid.
        row(2, modifier = Modifier.padding(bottom = 0.dp)) { ResistsRow("Hull", defenses.structure) }
    }
}

@Composable
fun DefensesStats(fit: Fit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small),
        horizontalAlignment = Alignment.Start
    ) {
        // The HP table is placed above the resist grid, spaced by the theme's small spacing.
        HpStats(fit)
        ResistStats(fit)
    }
}
