/*
 * Lets the user mutate an item type with a mutaplasmid, or change the attribute values of a type
 * that is already mutated, in an inner dialog. MutationDialogHost keeps the current target in
 * state and hands its content a callback through LocalShowMutationDialog. Setting a target shows
 * MutationDialog, and dismissing the dialog clears the target. The dialog seeds its values in one
 * of two ways: from the engine's item when editing, or from the base type as first mutated by the
 * chosen mutaplasmid. Sliders then change each value within its range. On confirm, the dialog
 * either replaces the type through the target's replaceType or appends an undoable
 * setMutatedValuesAction.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eve.data.Attribute
import eve.data.DroneType
import eve.data.EveItemType
import eve.data.ModuleType
import eve.data.Mutaplasmid
import eve.data.toDecimalWithSignificantDigitsAtMost
import ixlavik.IxlavikContext
import ixlavik.fitting.EveItem
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.widgets.InnerDialog

/**
 * The item (one of [count] alike) whose type the mutation dialog mutates, or whose mutation it
 * edits; [replaceType] fits the mutated type in its place.
 */
class MutationDialogTarget(
    val type: EveItemType,
    val count: Int,
    val item: EveItem<*>,
    val replaceType: (EveItemType) -> Unit,
)

/**
 * There is no default, so reading this outside a MutationDialogHost fails with this error.
 */
internal val LocalShowMutationDialog = staticCompositionLocalOf<(MutationDialogTarget) -> Unit> { error("No mutation dialog host") }

/**
 * Provides [LocalShowMutationDialog] to [content] and shows the dialog it asks for.
 */
@Composable
fun MutationDialogHost(content: @Composable () -> Unit) {
    // Null means no dialog is shown. The callback provided below sets this state, which recomposes
    // the host and shows the dialog for the new target.
    var target: MutationDialogTarget? by remember { mutableStateOf(null) }
    CompositionLocalProvider(LocalShowMutationDialog provides { target = it }, content = content)
    target?.let {
        MutationDialog(it, onDismiss = { target = null })
    }
}

/**
 * Builds the mutated type from the given values and the default mutated name. Only module and
 * drone types are handled; any other type throws.
 */
private fun EveItemType.mutatedWith(mutaplasmid: Mutaplasmid, values: Map<Attribute<*>, Double>): EveItemType = with(IxlavikContext.eveData) {
    when (this@mutatedWith) {
        is ModuleType -> mutated(mutaplasmid, defaultMutatedName(mutaplasmid), values)
        is DroneType -> mutated(mutaplasmid, defaultMutatedName(mutaplasmid), values)
        else -> error("$this can't be mutated")
    }
}

/**
 * Gives the type as first mutated by the mutaplasmid, before the user changes anything. The dialog
 * uses it to seed the sliders for a new mutation. Other kinds of type throw.
 */
private fun EveItemType.initialMutationWith(mutaplasmid: Mutaplasmid): EveItemType = when (this) {
    is ModuleType -> initiallyMutatedWith(mutaplasmid)
    is DroneType -> initiallyMutatedWith(mutaplasmid)
    else -> error("$this can't be mutated")
}

/**
 * The values of the mutated attributes, as the engine has them for [item].
 */
@Suppress("UNCHECKED_CAST")
private fun mutatedValuesOf(item: EveItem<*>, mutaplasmid: Mutaplasmid): Map<Attribute<*>, Double> {
    // Reads each mutated attribute's base value from the engine's property of the item rather than
    // from the type. The unchecked cast lets property take any attribute, and the base value is
    // expected to be a Number.
    val attributes = IxlavikContext.eveData.attributes
    return mutaplasmid.attributeMutations.keys.associate { attributeId ->
        val attribute = attributes[attributeId]
        attribute to (item.property(attribute as Attribute<Any>).baseValue as Number).toDouble()
    }
}

/**
 * Sets the values of the attributes of the (mutated) type, for every item of the type.
 */
fun setMutatedValuesAction(type: EveItemType, values: Map<Attribute<*>, Double>, previousValues: Map<Attribute<*>, Double>) =
    fitEditingAction(
        perform = { values.forEach { (attribute, value) -> type.setMutatedAttributeValue(attribute, value) } },
        revert = { previousValues.forEach { (attribute, value) -> type.setMutatedAttributeValue(attribute, value) } }
    )

/**
 * When the target's type has no mutation, the base type is the type itself and the user can pick a
 * mutaplasmid. Otherwise the existing mutaplasmid is kept and only the values can change.
 */
@Composable
private fun MutationDialog(target: MutationDialogTarget, onDismiss: () -> Unit) {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val mutation = target.type.mutation
    val baseType = mutation?.baseType ?: target.type
    // Remembered per base type. The first() call below throws if this list is empty.
    val mutaplasmids = remember(baseType) { IxlavikContext.eveData.mutaplasmidsMutating(baseType) }
    // Not keyed, so the user's choice survives recomposition. When editing, it starts as the
    // existing mutation's mutaplasmid.
    var mutaplasmid by remember { mutableStateOf(mutation?.mutaplasmid ?: mutaplasmids.first()) }
    // Recomputed whenever another mutaplasmid is chosen. Because the values map is keyed on this
    // result, choosing another mutaplasmid also resets the sliders.
    val initialValues = remember(mutaplasmid) {
        if (mutation != null) mutatedValuesOf(target.item, mutaplasmid) else {
            val mutated = baseType.initialMutationWith(mutaplasmid)
            val attributes = IxlavikContext.eveData.attributes
            mutaplasmid.attributeMutations.keys.associate { attributes[it] to mutated.attributeValues.getDoubleValue(it) }
        }
    }
    // A state map, so each slider change recomposes. It is filled with a copy, so initialValues
    // stays as the baseline for the change check on confirm and for the undo's revert values.
    val values = remember(initialValues) { mutableStateMapOf<Attribute<*>, Double>().apply { putAll(initialValues) } }

    // A new mutation replaces the type directly. An edit is appended to the undo queue only if
    // some value differs from the initial ones, and it reverts to those initial values. In every
    // case the dialog then closes.
    InnerDialog(
        title = if (mutation == null) "Mutate ${baseType.name}" else "Edit Mutation of ${target.type.name}",
        confirmText = if (mutation == null) "Mutate" else "Apply",
        onConfirm = {
            if (mutation == null)
                target.replaceType(baseType.mutatedWith(mutaplasmid, values.toMap()))
            else if (values.toMap() != initialValues)
                undoRedoQueue.performAndAppend(setMutatedValuesAction(target.type, values.toMap(), initialValues))
            onDismiss()
        },
        onDismiss = onDismiss,
    ) {
        // The mutaplasmid choices appear only when creating a mutation. Each whole row is
        // selectable, so clicking the name also picks the mutaplasmid.
        Column(Modifier.width(420.dp)) {
            if (mutation == null) {
                for (choice in mutaplasmids) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.selectable(selected = choice == mutaplasmid, onClick = { mutaplasmid = choice })
                    ) {
                        RadioButton(selected = choice == mutaplasmid, onClick = { mutaplasmid = choice })
                        Text(choice.name)
                    }
                }
            }
            // The range is derived from the base type's value, so it stays fixed while the slider
            // moves. An attribute with no entry in values is skipped.
            for ((attributeId, attributeMutation) in mutaplasmid.attributeMutations) {
                val attribute = IxlavikContext.eveData.attributes[attributeId]
                val range = attributeMutation.attributeValueRange(baseType.attributeValues.getDoubleValue(attributeId))
                val value = values[attribute] ?: continue
                Text(
                    text = "${attribute.displayName}: ${value.toDecimalWithSignificantDigitsAtMost(4)}",
                    modifier = Modifier.padding(top = IxlavikTheme.spacing.small)
                )
                // The slider works in Float. Each change is widened back to Double and clamped
                // with coerceIn, so the stored value never leaves the range.
                Slider(
                    value = value.toFloat(),
                    onValueChange = { values[attribute] = it.toDouble().coerceIn(range) },
                    valueRange = range.start.toFloat()..range.endInclusive.toFloat(),
                )
            }
        }
    }
}
