/*
 * Publishes a selection flag through a modifier local that modifiers later in the chain can read;
 * the flag lambda is evaluated only when read.
 */
package compose.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.modifier.modifierLocalProvider

/**
 * Null by default, so readers outside any markSelected call can tell missing selection info apart
 * from false.
 */
val ModifierLocalSelected: ProvidableModifierLocal<Boolean?> = modifierLocalOf<Boolean?> { null }
fun Modifier.markSelected(isSelected: () -> Boolean): Modifier = this.modifierLocalProvider(ModifierLocalSelected, isSelected)
