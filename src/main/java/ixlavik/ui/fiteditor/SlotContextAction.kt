/*
 * Defines the menu and keyboard actions a fit-editor slot can offer: each SlotContextAction pairs
 * an optional label, an enabled flag, an optional icon and a set of key shortcuts with the
 * callback that does the work. The companion factories fill in the standard label, icon and
 * shortcut for each kind of action and wrap the caller's callback. Some of them add logic around
 * that callback: clipboard reads and writes, merging into the cargo hold through the undo/redo
 * queue, and coroutine launching. The mutation factories return null when the action does not
 * apply to the item type.
 */
package ixlavik.ui.fiteditor

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.AutoFixOff
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import compose.input.KeyShortcut

import eve.data.EveData
import eve.data.EveItemType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ixlavik.IxlavikContext
import ixlavik.fitting.Fit

/**
 * Holds the shortcuts as a collection so that one action can answer to several key combinations;
 * the secondary constructor below covers the usual case of one shortcut or none.
 */
class SlotContextAction(
    val displayName: String?,
    val enabled: Boolean = true,
    val icon: (@Composable () -> Unit)? = null,
    val shortcuts: Collection<KeyShortcut> = emptyList(),
    val action: () -> Unit
) {

    /**
     * Creates an action with at most one key shortcut.
     */
    constructor(
        displayName: String?,
        enabled: Boolean = true,
        icon: (@Composable () -> Unit)? = null,
        shortcut: KeyShortcut?,
        action: () -> Unit
    ) : this(displayName, enabled, icon, shortcut?.let { listOf(it) } ?: emptyList(), action)

    /**
     * Callers reach the secondary constructor by passing the named argument shortcut, and the
     * primary one by passing shortcuts.
     */
    companion object {

        // A single shared instance with an empty, non-null name, no shortcut and a no-op action.
        val Separator = SlotContextAction("", shortcut = null) {}

        fun clear(action: () -> Unit) = SlotContextAction(
            "Remove",
            icon = { Icon(Icons.Outlined.Delete, null) },
            shortcuts = FitEditorKeyShortcuts.clearSlot,
            action = action
        )

        // Overloads the () -> Unit version below; Kotlin picks this one when the callback takes an
        // amount, and the action passes 1.
        fun addOneItem(addAmount: (Int) -> Unit) = SlotContextAction(
            "Add Another",
            icon = { Icon(Icons.Outlined.Add, null) },
            shortcut = FitEditorKeyShortcuts.addOneItem
        ) { addAmount(1) }

        // When showInContextMenu is false, the name is null but the icon and shortcut stay set, so
        // the action can still run from the keyboard. The action passes -1 to addAmount.
        fun removeOneItem(
            addAmount: (Int) -> Unit,
            enabled: Boolean = true,
            showInContextMenu: Boolean
        ) = SlotContextAction(
            if (showInContextMenu) "Remove One" else null,
            enabled,
            icon = { Icon(Icons.Outlined.Remove, null) },
            shortcut = FitEditorKeyShortcuts.removeOneItem
        ) { addAmount(-1) }

        fun addOneItem(addOne: () -> Unit) = SlotContextAction(
            "Add Another",
            icon = { Icon(Icons.Outlined.Add, null) },
            shortcut = FitEditorKeyShortcuts.addOneItem,
            action = addOne
        )

        // Unlike the amount-based overload, this one also drops the icon when the action is hidden
        // from the context menu.
        fun removeOneItem(
            removeOne: () -> Unit,
            enabled: Boolean = true,
            showInContextMenu: Boolean
        ) = SlotContextAction(
            if (showInContextMenu) "Remove One" else null,
            enabled,
            icon = if (showInContextMenu) {
                { Icon(Icons.Outlined.Remove, null) }
            } else {
                null
            },
            shortcut = FitEditorKeyShortcuts.removeOneItem,
            removeOne
        )

        // These toggles have no label or icon; they exist for their shortcuts. The enabled and
        // primary toggles take a collection of shortcuts, while the online and overload toggles
        // take a single one.
        fun toggleEnabledState(action: () -> Unit) = SlotContextAction(
            null,
            shortcuts = FitEditorKeyShortcuts.toggleItemEnabled,
            action = action
        )

        fun togglePrimaryState(action: () -> Unit) = SlotContextAction(
            null,
            shortcuts = FitEditorKeyShortcuts.toggleItemPrimaryState,
            action = action
        )

        fun toggleOnlineState(action: () -> Unit) = SlotContextAction(
            null,
            shortcut = FitEditorKeyShortcuts.toggleItemOnline,
            action = action
        )

        fun toggleOverloadState(action: () -> Unit) = SlotContextAction(
            null,
            shortcut = FitEditorKeyShortcuts.toggleItemOverheated,
            action = action
        )

        // The enabled flag is passed straight through, so the caller decides whether the slot can
        // move, for example when it is already first.
        fun moveSlotUp(enabled: Boolean, action: () -> Unit) = SlotContextAction(
            "Move up",
            enabled = enabled,
            icon = { Icon(Icons.Default.KeyboardArrowUp, null) },
            shortcut = FitEditorKeyShortcuts.moveSlotUpKeyShortcut,
            action
        )

        fun moveSlotDown(enabled: Boolean, action: () -> Unit) = SlotContextAction(
            "Move down",
            enabled,
            icon = { Icon(Icons.Default.KeyboardArrowDown, null) },
            shortcut = FitEditorKeyShortcuts.moveSlotDownKeyShortcut,
            action
        )

        // Combines copy and clear into one action.
        fun cutToClipboard(
            clipboardManager: ClipboardManager,
            clearAction: () -> Unit,
            clipboardText: () -> String
        ) = SlotContextAction(
            "Cut",
            icon = { Icon(Icons.Outlined.ContentCut, null) },
            shortcut = FitEditorKeyShortcuts.cutItemToClipboard
        ) {
            // The clipboard text is computed before clearAction runs; in the reverse order,
            // clipboardText would be read after the slot had been cleared.
            clipboardManager.setText(AnnotatedString(clipboardText()))
            clearAction()
        }

        fun copyToClipboard(
            clipboardManager: ClipboardManager,
            clipboardText: () -> String
        ) = SlotContextAction(
            "Copy",
            icon = { Icon(Icons.Outlined.ContentCopy, null) },
            shortcut = FitEditorKeyShortcuts.copyItemToClipboard
        ) {
            clipboardManager.setText(AnnotatedString(clipboardText()))
        }

        // Runs synchronously on the caller's thread. If the clipboard has no text, or the parser
        // returns null for it, pasteItem is not called and nothing happens.
        fun <T> pasteFromClipboard(
            clipboardManager: ClipboardManager,
            itemFromClipboardText: (EveData, String) -> T?,
            pasteItem: (T) -> Unit
        ) = SlotContextAction(
            "Paste",
            icon = { Icon(Icons.Outlined.ContentPaste, null) },
            shortcut = FitEditorKeyShortcuts.pasteItemFromClipboard
        ) {
            clipboardManager.getText()
                ?.let {
                    // Parsing reads item data from the global IxlavikContext.eveData rather than
                    // from a parameter.
                    itemFromClipboardText(IxlavikContext.eveData, it.text)
                }
                ?.let(pasteItem)
        }

        // Variant for a parser that suspends. The action returns as soon as the coroutine is
        // launched, and the paste happens later on coroutineScope.
        fun <T> pasteFromClipboard(
            coroutineScope: CoroutineScope,
            clipboardManager: ClipboardManager,
            itemFromClipboardText: suspend (EveData, String) -> T?,
            pasteItem: (T) -> Unit
        ) = SlotContextAction(
            "Paste",
            icon = { Icon(Icons.Outlined.ContentPaste, null) },
            shortcut = FitEditorKeyShortcuts.pasteItemFromClipboard
        ) {
            coroutineScope.launch {
                // Both a missing clipboard text and a null parse result end the coroutine early,
                // so pasteItem only receives a non-null item.
                val item = clipboardManager.getText()
                    ?.let {
                        itemFromClipboardText(IxlavikContext.eveData, it.text)
                    }
                    ?: return@launch

                pasteItem(item)
            }
        }

        // Merges into an existing cargo entry of the same type instead of adding a duplicate
        // entry, and routes the change through the undo/redo queue so it can be undone.
        fun addToCargo(
            undoRedoQueue: FitEditorUndoRedoQueue,
            fit: Fit,
            itemType: EveItemType,
            amount: Int = 1
        ) = SlotContextAction(
            "Add to Cargo",
            icon = { Icon(Icons.Outlined.Archive, null) },
            shortcut = FitEditorKeyShortcuts.addToCargohold,
        ) {
            val cargoItems = fit.cargohold.contents
            // Takes the last matching entry. With cargo [A×5, B×2, A×3] and amount 1, this finds
            // index 2, and the action sets that entry to 4 while leaving A×5 unchanged.
            val existingItemSlotIndex = cargoItems.indexOfLast { it.type == itemType }
            val existingItem = if (existingItemSlotIndex == -1) null else cargoItems[existingItemSlotIndex]
            val action = if (existingItem == null) {
                addCargoItemAction(
                    fit,
                    itemType,
                    amount
                )
            } else {
                setCargoAmountAction(
                    fit,
                    existingItemSlotIndex,
                    existingItem.amount + amount
                )
            }

            // Either helper may return null; in that case nothing is performed or recorded in the
            // queue.
            action?.let(undoRedoQueue::performAndAppend)
        }

        // Returns null for an item that is already mutated and for one that no mutaplasmid can
        // mutate, so callers leave the entry out of the menu.
        fun mutate(
            itemType: EveItemType,
            openMutationEditWindow: () -> Unit
        ): SlotContextAction? {
            if (itemType.mutation != null) {
                return null
            }

            var mutatedType = IxlavikContext.eveData.mutaplasmidsMutating(itemType)
            if (mutatedType.isEmpty()) {
                return null
            }

            return SlotContextAction(
                "Mutate",
                icon = { Icon(Icons.Default.AutoFixHigh, null) },
                shortcut = FitEditorKeyShortcuts.mutate,
                action = openMutationEditWindow
            )
        }

        // Applies exactly when mutate's first check fails, so mutate and editMutation never both
        // return an action for the same type. That lets them share the mutate shortcut.
        fun editMutation(
            itemType: EveItemType,
            openMutationEditWindow: () -> Unit
        ): SlotContextAction? {
            if (itemType.mutation == null) {
                return null
            }

            return SlotContextAction(
                "Edit Mutation",
                icon = { Icon(Icons.Default.AutoFixHigh, null) },
                shortcut = FitEditorKeyShortcuts.mutate,
                action = openMutationEditWindow
            )
        }

        // Offered only for mutated items; the caller's action performs the revert itself.
        fun revertToBase(
            itemType: EveItemType,
            action: () -> Unit
        ): SlotContextAction? {
            if (itemType.mutation == null) {
                return null
            }

            return SlotContextAction(
                "Revert to Base",
                icon = { Icon(Icons.Default.AutoFixOff, null) },
                shortcut = FitEditorKeyShortcuts.revertToBase,
                action = action
            )
        }
    }
}
