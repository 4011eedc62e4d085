/*
 * A stateless function object mapping a SkillSetHandle to its name property.
 */
package ixlavik.ui.settings

import ixlavik.SkillSetHandle

internal object SkillSetHandleNameGetter : (SkillSetHandle) -> String {
    override fun invoke(handle: SkillSetHandle): String {
        return handle.name
    }
}
