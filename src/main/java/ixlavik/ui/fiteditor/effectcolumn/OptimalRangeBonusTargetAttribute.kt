/*
 * Holds a reference to Attributes.maxRange, the attribute that optimal range bonuses target.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.Attributes

internal val OptimalRangeBonusTargetAttribute = Attributes::maxRange
