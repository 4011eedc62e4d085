package ixlavik.utils

import eve.data.ModuleType

/**
 * Whether a module of this type should be left online rather than made active when it is added
 * without a state (e.g. imported): cloaks, micro jump field generators and bastion modules change
 * what the ship can do, so activating them is left to the user.
 */
fun shouldNotAutoActivate(moduleType: ModuleType): Boolean =
    moduleType.group.name in setOf("Cloaking Device", "Micro Jump Field Generator", "Bastion Module")
