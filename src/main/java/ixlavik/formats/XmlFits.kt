package ixlavik.formats

import eve.data.EveData
import ixlavik.storage.StoredFit
import org.xml.sax.Attributes
import java.io.File
import javax.xml.parsers.SAXParserFactory

/*
 * The XML fittings file: <fittings> holding <fitting name="..."> elements, each with a
 * <shipType value="..."/> and <hardware slot="..." type="..." qty="..."/> elements. The slot is
 * "low slot 0", "med slot 1", "hi slot 2", "rig slot 0", "subsystem slot 0", "drone bay" or "cargo";
 * a mutated item also has base_type, mutaplasmid and mutated_attrs ("name value, name value").
 */

/**
 * The fits in the XML fittings [file]; throws [org.xml.sax.SAXException] or [java.io.IOException]
 * if it can't be read.
 */
fun EveData.loadFitsFromXml(file: File): XmlFitsResult {
    val handler = FittingHandler(this)
    SAXParserFactory.newInstance().newSAXParser().parse(file, handler)
    return XmlFitsResult(handler.readFitsCount, handler.fits, handler.unparsed)
}

/**
 * Null when the type or slot attribute is missing; an unparsable qty becomes null and is later
 * read as 1.
 */
fun Attributes.toHardware(): Hardware? {
    return Hardware(
        type = getValue("type") ?: return null,
        slot = getValue("slot") ?: return null,
        quantity = getValue("qty")?.toIntOrNull(),
        baseType = getValue("base_type"),
        mutaplasmid = getValue("mutaplasmid"),
        mutatedAttrs = getValue("mutated_attrs"),
    )
}

/**
 * The fit of the ship with the hardware; null if the ship is unknown. Hardware naming no known
 * item is skipped.
 */
fun EveData.parseFit(name: String, shipTypeName: String, hardwareList: List<Hardware>): StoredFit? {
    val shipType = shipTypeByName[shipTypeName] ?: return null
    val fit = ImportedFit(this, shipType)
    for ((index, hardware) in hardwareList.withIndex()) {
        // Each mutated item gets its own mutation, under the index of its hardware
        val mutationIndex = hardware.mutaplasmid?.let {
            fit.addMutation(index, it, hardware.mutatedAttrs ?: "")
            index
        }
        // For a mutated item, base_type names the unmutated item, which is the one looked up.
        val typeName = hardware.baseType ?: hardware.type
        val amount = hardware.quantity ?: 1
        when (hardware.slot) {
            "drone bay" -> droneTypeByName[typeName]?.let { fit.addDroneGroup(it, amount, mutationIndex) }
            "cargo" -> cargoItemTypeByName[typeName]?.let { fit.addCargoItem(it, amount) }
            else -> fit.addItemNamed(
                typeName,
                mutationIndex = mutationIndex,
                slotIndex = hardware.slot.substringAfterLast(' ').toIntOrNull()
            )
        }
    }
    return fit.build(name)
}
