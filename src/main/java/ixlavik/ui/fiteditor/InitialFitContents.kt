package ixlavik.ui.fiteditor

import eve.data.ShipType
import eve.data.SubsystemType
import eve.data.utils.ValueByEnum
import eve.data.utils.valueByEnum
import ixlavik.IxlavikContext

/**
 * The subsystems a new fit of the ship starts with (the first of each kind, by name), for ships
 * that use subsystems.
 */
fun initialSubsystems(shipType: ShipType): ValueByEnum<SubsystemType.Kind, SubsystemType>? =
    IxlavikContext.eveData.subsystemTypesOrNull(shipType)?.let { byKind ->
        valueByEnum { kind -> byKind[kind].minBy { it.name } }
    }
