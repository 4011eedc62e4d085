/*
 * Exercises a single-item selection model over indices 0 to 5, where 0 and 3 are unselectable. It
 * checks single-step, page and direct moves.
 */
package compose.widgets

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class SingleItemSelectionModelTest {

    @Test
    fun keyboardMovesSkipUnselectableIndicesAndStopAtTheEnds() {
        // Indices 0 and 3 are section headers, as in the skill sets list
        val model = object : SingleItemSelectionModel(null) {
            override fun getMaxSelectableIndex() = 5
            override fun isSelectable(index: Int) = (index != 0) && (index != 3)
        }
        val moves = listOf(
            model::selectNext, model::selectNext, model::selectNext, model::selectNext,
            model::selectPrevious, model::selectPrevious, model::selectFirst, model::selectLast
        ).map { move -> move().let { model.selectedIndex } }
        // Starting with nothing selected, the moves go 1, 2, 4 (skipping 3) and 5. Previous then
        // goes to 4 and 2, first gives 1 and last gives 5.
        assertEquals(listOf(1, 2, 4, 5, 4, 2, 1, 5), moves)
        assertFalse(model.selectNext())

        // A page of 10 back from 5 overshoots the start but still lands on the first selectable
        // index, 1, and reports a change.
        assertEquals(true, model.selectPreviousPage(10))
        assertEquals(1, model.selectedIndex)
        // From 1, a page of 2 reaches the unselectable 3, yet 2 is expected.
        model.selectNextPage(2)
        assertEquals(2, model.selectedIndex)
        // Asking for the unselectable index 3 keeps 2 selected.
        model.selectIndex(3)
        assertEquals(2, model.selectedIndex)
    }
}
