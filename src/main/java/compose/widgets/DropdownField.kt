/*
 * Shows the selected item's text in a clickable field that opens a menu listing every item, with
 * the menu as wide as the field. The item-based overload finds the selected item's index and hands
 * off to the index-based overload. That overload keeps the open state and the measured field size
 * across recompositions. A choice is only reported through the callback; the shown text comes from
 * the caller's selection, so the caller must pass the new selection back in.
 */
package compose.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

/**
 * The default for selectedItem calls items.first(), so an empty list with no selectedItem throws
 * NoSuchElementException.
 */
@Composable
fun <T> DropdownField(
    items: List<T>,
    selectedItem: T = items.first(),
    onItemSelected: ((Int, T) -> Unit)? = null,
    itemToString: (T) -> String = { it.toString() },
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small
) {
    // indexOf matches by equals and returns the first match, so for items [a, b, a] with
    // selectedItem a the index is 0.
    val selectedIndex = items.indexOf(selectedItem)
    if (selectedIndex == -1) {
        throw IllegalArgumentException("selectedItem not in list")
    }
    DropdownField(items, selectedIndex, { index, item -> onItemSelected?.invoke(index, item) }, itemToString, modifier, shape)
}

/**
 * selectedIndex must lie within items, because items[selectedIndex] is read on every composition.
 */
@Composable
fun <T> DropdownField(
    items: List<T>,
    selectedIndex: Int,
    onItemSelected: ((Int, T) -> Unit)? = null,
    itemToString: (T) -> String = { it.toString() },
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small
) {
    var expanded by remember { mutableStateOf(false) }
    // The size stays at Size.Zero until the first layout pass, so the menu width starts at 0 dp.
    var size by remember { mutableStateOf(Size.Zero) }
    Box(modifier) {
        Surface(
            shape = shape,
            color = MaterialTheme.colors.primary
        ) {
            Text(
                text = itemToString(items[selectedIndex]),
                color = MaterialTheme.colors.onPrimary,
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { size = it.size.toSize() }
                    .clickable { expanded = !expanded }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }
        // The density turns the measured pixel width into dp; for example, 300 px at density 2
        // gives 150 dp.
        val density = LocalDensity.current
        // The menu takes the measured width of the field
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(with(density) { size.width.toDp() })
        ) {
            // Each entry reports its own position and item, then closes the menu.
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    onClick = {
                        onItemSelected?.invoke(index, items[index])
                        expanded = false
                    }
                ) {
                    Text(itemToString(item))
                }
            }
        }
    }
}
