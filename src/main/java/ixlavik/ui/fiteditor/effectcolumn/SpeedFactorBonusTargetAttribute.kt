/*
 * Speed factor bonuses target Attributes.maxVelocity, not an attribute named after speed factor.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.Attributes

internal val SpeedFactorBonusTargetAttribute = Attributes::maxVelocity
