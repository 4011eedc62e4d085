/*
 * Holds a reference to Attributes.scanResolution, the attribute that scan resolution bonuses
 * target.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.Attributes

internal val ScanResolutionBonusTargetAttribute = Attributes::scanResolution
