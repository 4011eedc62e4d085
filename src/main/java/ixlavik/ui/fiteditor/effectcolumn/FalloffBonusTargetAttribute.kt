/*
 * Unbound property reference: given an Attributes instance, it returns that instance's falloff.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.Attributes

internal val FalloffBonusTargetAttribute = Attributes::falloff
