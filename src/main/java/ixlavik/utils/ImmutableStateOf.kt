/*
 * Creates a State whose value stays the given argument.
 */
package ixlavik.utils

import androidx.compose.runtime.State

fun <T> immutableStateOf(value: T): State<T> = ImmutableState(value)
