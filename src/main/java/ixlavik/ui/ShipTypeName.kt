/*
 * Exposes a property reference that reads a ShipType's name.
 */
package ixlavik.ui

import eve.data.ShipType

internal val shipTypeName = ShipType::name
