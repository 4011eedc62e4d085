/*
 * Runs the fit query with the search text's value as it is at the moment of the call.
 */
package ixlavik.ui

import androidx.compose.runtime.MutableState
import ixlavik.FitHandle
import ixlavik.IxlavikContext

internal suspend fun queryFitsForSearch(searchText: MutableState<String>): List<FitHandle> =
    IxlavikContext.queryFits(searchText.value)
