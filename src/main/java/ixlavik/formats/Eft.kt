package ixlavik.formats

import eve.data.EveData
import eve.data.EveItemType
import eve.data.ModuleSlotType
import ixlavik.fitting.Module
import ixlavik.storage.StoredFit
import ixlavik.storage.StoredFit.StoredModule
import ixlavik.storage.StoredFit.StoredMutation

/*
 * The EFT text format: a "[Ship, Fit name]" line, then sections separated by empty lines: the low,
 * medium and high slot modules and the rigs ("Module, Charge /OFFLINE"; "[Empty Low slot]"),
 * subsystems and tactical mode, drones ("Drone x5"), implants, boosters, cargo ("Item x100"), and
 * the mutations, which mutated items refer to by a " [1]" suffix.
 */

private const val OFFLINE_SUFFIX = " /OFFLINE"

/**
 * Import also matches these names to read "[Empty Med slot]" lines back, so changing one breaks
 * reading existing text.
 */
private val EmptySlotNames = mapOf(
    ModuleSlotType.LOW to "Low",
    ModuleSlotType.MEDIUM to "Med",
    ModuleSlotType.HIGH to "High",
    ModuleSlotType.RIG to "Rig",
)

/**
 * The fit as EFT text, with what [options] include.
 */
fun EveData.fitToEft(fit: StoredFit, options: EftExportOptions = EftExportOptions.includeAll): String {
    // Filled while the item lines are built, and listed at the end in the order they were added.
    val mutations = mutableListOf<EftMutationDescriptor>()

    // The " [n]" suffix of a mutated item, whose mutation is listed at the end
    fun mutationSuffix(baseType: EveItemType?, mutation: StoredMutation?): String {
        if ((mutation == null) || !options.mutatedAttributes) return ""
        mutations.add(
            EftMutationDescriptor(
                baseTypeName = baseType!!.name,
                mutaplasmidName = mutaplasmid(mutation.mutaplasmidId).name,
                attributeNamesAndValues = mutation.attributeIdsAndValues.map { (id, value) -> attributes[id].name to value }
            )
        )
        // Numbering starts at 1: the first mutated item gets " [1]", matching the "[1]" line in
        // the mutation section.
        return " [${mutations.size}]"
    }

    fun moduleLine(slotType: ModuleSlotType, module: StoredModule?): String {
        // An empty slot keeps its line so that import puts the later modules back in their slot
        // positions.
        if (module == null) return "[Empty ${EmptySlotNames[slotType]} slot]"
        val moduleType = moduleTypeOrNull(module.itemId)
        // The charge is written only when it is loaded and options include charges.
        val charge = module.chargeId?.takeIf { options.loadedCharges }?.let { ", " + chargeTypeOrNull(it)!!.name } ?: ""
        val offline = if (module.state == Module.State.OFFLINE) OFFLINE_SUFFIX else ""
        return moduleType!!.name + charge + offline + mutationSuffix(moduleType, module.mutation)
    }

    val racks = listOf(
        ModuleSlotType.LOW to fit.lowSlotRack,
        ModuleSlotType.MEDIUM to fit.medSlotRack,
        ModuleSlotType.HIGH to fit.highSlotRack,
        ModuleSlotType.RIG to fit.rigs,
    )
    // The sections are built in order, so the mutation section, which comes last, already holds
    // every mutation the item lines added.
    val sections = racks.map { (slotType, rack) -> rack.map { moduleLine(slotType, it) } } + listOf(
        fit.subsystems?.values.orEmpty().map { subsystemTypeOrNull(it.itemId)!!.name } +
            listOfNotNull(fit.tacticalMode?.let { tacticalModeTypeOrNull(it.itemId)!!.name }),
        fit.droneGroups.map {
            val droneType = droneTypeOrNull(it.itemId)
            "${droneType!!.name} x${it.size}" + mutationSuffix(droneType, it.mutation)
        },
        if (options.implants) fit.implants.map { implantTypeOrNull(it.itemId)!!.name } else emptyList(),
        if (options.boosters) fit.boosters.map { boosterTypeOrNull(it.itemId)!!.name } else emptyList(),
        if (options.cargo) fit.cargoItems.map { "${cargoItemTypeOrNull(it.itemId)!!.name} x${it.amount}" } else emptyList(),
        mutations.mapIndexed { index, mutation -> "[${index + 1}] $mutation" },
    )
    val header = "[${shipType(fit.shipTypeId).name}, ${fit.name}]"
    // Empty sections are dropped, so a missing section never leaves a double blank line.
    val body = sections.filter { it.isNotEmpty() }.joinToString("\n\n") { it.joinToString("\n") }
    // A fit with no items is just the header line, with no trailing newline.
    return if (body.isEmpty()) header else header + "\n" + body
}

/**
 * The fit in the EFT [text]; null if the text does not start with the "[Ship, Fit name]" line of a
 * known ship. Lines naming no known item are skipped.
 */
fun EveData.fitFromEft(text: String): StoredFit? {
    // Leading blank lines are skipped, so the header is the first non-blank line.
    val lines = text.lines().map { it.trim() }.dropWhile { it.isEmpty() }
    val header = lines.firstOrNull()?.takeIf { it.startsWith("[") && it.endsWith("]") }?.removeSurrounding("[", "]")
        ?: return null
    // The ship name is everything before the first comma, e.g. "[Ship, My fit]" gives "Ship".
    val shipType = shipTypeByName[header.substringBefore(',').trim()] ?: return null
    val fit = ImportedFit(this, shipType)

    // The first section of "Item xN" lines holds the drones; later ones are cargo
    var section = 0
    var firstQuantitySection: Int? = null
    // Index 0 is the header.
    var lineIndex = 1
    while (lineIndex < lines.size) {
        var line = lines[lineIndex++]
        if (line.isEmpty()) {
            // A run of empty lines counts as one section break; lineIndex is at least 2 here, and
            // the header line is never empty.
            if (lines[lineIndex - 2].isNotEmpty()) section += 1
            continue
        }

        // The two lines after a "[n] ..." line are read as the mutaplasmid name and the attribute
        // values; missing lines become empty.
        val mutationMatch = MutationHeaderRegex.matchEntire(line)
        if (mutationMatch != null) {
            fit.addMutation(
                index = mutationMatch.groupValues[1].toInt(),
                mutaplasmidName = lines.getOrElse(lineIndex) { "" },
                attributeValues = lines.getOrElse(lineIndex + 1) { "" },
            )
            // Skips the two lines just consumed.
            lineIndex += 2
            continue
        }
        val emptySlotType = EmptySlotNames.entries.find { line.equals("[Empty ${it.value} slot]", ignoreCase = true) }?.key
        if (emptySlotType != null) {
            fit.addModule(emptySlotType, null)
            continue
        }

        // The " [n]" suffix is removed first so it does not end up in the amount, item name or
        // charge name; e.g. "Drone x5 [2]" becomes "Drone x5" with mutation 2.
        val mutationIndex = MutationSuffixRegex.find(line)?.let {
            line = line.removeRange(it.range)
            it.groupValues[1].toInt()
        }
        val quantityMatch = QuantityRegex.matchEntire(line)
        if (quantityMatch != null) {
            val name = quantityMatch.groupValues[1]
            val amount = quantityMatch.groupValues[2].toInt()
            // The first section holding any "Item xN" line is taken as the drone section.
            if (firstQuantitySection == null) firstQuantitySection = section
            val droneType = droneTypeByName[name]
            // A drone name outside that section is read as cargo.
            if ((droneType != null) && (section == firstQuantitySection))
                fit.addDroneGroup(droneType, amount, mutationIndex)
            else
                cargoItemTypeByName[name]?.let { fit.addCargoItem(it, amount) }
            continue
        }

        // The offline suffix is removed before splitting at the comma, so it never lands in the
        // charge name.
        val isOffline = line.endsWith(OFFLINE_SUFFIX)
        line = line.removeSuffix(OFFLINE_SUFFIX)
        // The result is ignored: a line naming no known item is skipped.
        fit.addItemNamed(
            name = line.substringBefore(',').trim(),
            chargeType = chargeTypeByName[line.substringAfter(',', "").trim()],
            isOffline = isOffline,
            mutationIndex = mutationIndex,
        )
    }

    // The fit name is the text after the first comma, or the ship name when that text is empty.
    return fit.build(name = header.substringAfter(',', "").trim().ifEmpty { shipType.name })
}

private val MutationHeaderRegex = Regex("""\[(\d+)] (.+)""")

private val MutationSuffixRegex = Regex(""" \[(\d+)]$""")

/**
 * The greedy name group makes the last " xN" the amount, e.g. "A x2 x3" gives name "A x2" and
 * amount 3.
 */
private val QuantityRegex = Regex("""(.+) x(\d+)""")
