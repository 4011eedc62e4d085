/*
 * Holds a reference to Attributes.signatureRadius, the attribute that signature radius bonuses
 * target.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.Attributes

internal val SignatureRadiusBonusTargetAttribute = Attributes::signatureRadius
