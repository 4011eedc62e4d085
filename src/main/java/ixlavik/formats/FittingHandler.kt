/*
 * Collects fits from a SAX parse of fitting XML. Each fitting element's start resets the per-fit
 * state, and its shipType and hardware children fill that state. The fitting's end hands the name,
 * ship and hardware to parseFit and sorts the result into fits or unparsed.
 */
package ixlavik.formats

import eve.data.EveData
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import ixlavik.storage.StoredFit
import ixlavik.utils.addNotNull

class FittingHandler(private val eveData: EveData) : DefaultHandler() {

  private var name: String? = null
  var readFitsCount: Int = 0
    private set
  private var shipTypeName: String? = null
  private val hardwareList = mutableListOf<Hardware>()

  val fits = mutableListOf<StoredFit>()
  val unparsed = mutableListOf<UnloadedFit>()

  override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
    when (qName) {
      "fitting" -> {
        name = attributes.getValue("name")
        shipTypeName = null
        hardwareList.clear()
      }
      "shipType" -> shipTypeName = attributes.getValue("value")
      "hardware" -> hardwareList.addNotNull(attributes.toHardware())
    }
  }

  override fun endElement(uri: String, localName: String, qName: String) {
    if (qName != "fitting") return
    // The count also includes fittings that are skipped or fail to parse, so it can exceed
    // fits.size plus unparsed.size.
    readFitsCount += 1
    // A fitting missing its name or ship type is counted but skipped; the next fitting's start
    // resets the state.
    val name = name ?: return
    val shipTypeName = shipTypeName ?: return
    // parseFit receives the live hardwareList, which is cleared a few lines below.
    val fit = with(eveData) { parseFit(name, shipTypeName, hardwareList) }
    if (fit == null) {
      unparsed.add(UnloadedFit(name, shipTypeName))
    } else {
      fits.add(fit)
    }
    this.name = null
    this.shipTypeName = null
    hardwareList.clear()
  }
}
