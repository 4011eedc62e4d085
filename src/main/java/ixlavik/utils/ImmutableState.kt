/*
 * Exposes a fixed value through the Compose State interface.
 */
package ixlavik.utils

import androidx.compose.runtime.State

data class ImmutableState<T>(override val value: T) : State<T>
