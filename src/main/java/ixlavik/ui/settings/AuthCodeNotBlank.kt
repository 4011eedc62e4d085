/*
 * Reports whether the shared auth-code state currently holds any non-whitespace character.
 */
package ixlavik.ui.settings

import androidx.compose.runtime.MutableState

internal class AuthCodeNotBlank(private val authCode: MutableState<String>) : () -> Boolean {
    override fun invoke(): Boolean {
        return authCode.value.isNotBlank()
    }
}
