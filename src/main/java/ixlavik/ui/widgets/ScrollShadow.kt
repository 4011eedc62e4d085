/*
 * Draws edge shadows inside a Box that show how far its content is scrolled from each end. The
 * ScrollState and LazyListState overloads turn the scroll position into an elevation through
 * derivedStateOf, so the shadow updates while scrolling. They then pass that elevation to the Dp
 * overloads. Those place a 1dp strip just outside the edge and clip it so only the shadow reaching
 * into the Box shows. Elevation is the scroll distance in pixels divided by three, converted to dp
 * and capped at 3dp.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * Integer division, so distances under 3px give zero elevation.
 */
private const val ShadowScrollCoefficient = 3
private const val MaximumElevationDp = 3

// Maps a scroll distance in pixels to a shadow elevation, capped at MaximumElevationDp
private fun scrollOffsetToShadowElevation(scrollOffset: Int, density: Density): Float {
  // At density 2, an offset of 9px becomes 3px and then 1.5dp. An offset of 30px becomes 10px,
  // which is 5dp, capped to 3dp. Negative offsets clamp to 0dp.
  return with(density) {
    (scrollOffset / ShadowScrollCoefficient)
      .toDp()
      .coerceIn(0.dp, MaximumElevationDp.dp).value
  }
}

@Composable
fun BoxScope.ScrollShadow(scrollState: ScrollState, top: Boolean = false, bottom: Boolean = false) {
  if (top) TopScrollShadow(scrollState)
  if (bottom) BottomScrollShadow(scrollState)
}

@Composable
fun BoxScope.ScrollShadow(listState: LazyListState, top: Boolean = false, bottom: Boolean = false) {
  if (top) TopScrollShadow(listState)
  if (bottom) BottomScrollShadow(listState)
}

@Composable
fun BoxScope.TopScrollShadow(scrollState: ScrollState) {
  val density = LocalDensity.current
  // Keyed on the state and density so the derived value is rebuilt when either instance changes.
  // Between rebuilds it recomputes only on scroll reads.
  val elevation by remember(scrollState, density) {
    derivedStateOf {
      scrollOffsetToShadowElevation(scrollState.value, density).dp
    }
  }
  TopScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.BottomScrollShadow(scrollState: ScrollState) {
  val density = LocalDensity.current
  val elevation by remember(scrollState, density) {
    derivedStateOf {
      // Remaining distance to the end, so the shadow fades to nothing once the content is fully
      // scrolled.
      scrollOffsetToShadowElevation(scrollState.maxValue - scrollState.value, density).dp
    }
  }
  BottomScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.TopScrollShadow(listState: LazyListState) {
  val density = LocalDensity.current
  val elevation by remember(listState, density) {
    derivedStateOf {
      // Past index 0 the shadow stays at full elevation. At index 0 it follows the offset within
      // the first visible item.
      if (listState.firstVisibleItemIndex > 0) {
        MaximumElevationDp.dp
      } else {
        scrollOffsetToShadowElevation(listState.firstVisibleItemScrollOffset, density).dp
      }
    }
  }
  TopScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.BottomScrollShadow(listState: LazyListState) {
  val density = LocalDensity.current
  val elevation by remember(listState, density) {
    derivedStateOf {
      // Reading layoutInfo inside derivedStateOf makes this re-run on every layout pass of the
      // list.
      val layoutInfo = listState.layoutInfo
      // With no visible items, for example an empty list, no bottom shadow is drawn.
      val lastHiddenItemDistance = layoutInfo.visibleItemsInfo.lastOrNull()
        ?: return@derivedStateOf 0.dp
      // If the last visible item is not the final one, more content lies below, so full elevation
      // is used.
      if (lastHiddenItemDistance.index < layoutInfo.totalItemsCount - 1) {
        MaximumElevationDp.dp
      } else {
        // How far the last item's bottom extends past the viewport. Offset 900, size 200 and
        // viewport height 1000 give 100px, which becomes 33px before the dp conversion.
        scrollOffsetToShadowElevation(
          lastHiddenItemDistance.offset + lastHiddenItemDistance.size - layoutInfo.viewportSize.height,
          density
        ).dp
      }
    }
  }
  BottomScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.TopScrollShadow(elevation: Dp) {
  // matchParentSize overlays the whole parent, and the highest zIndex draws it above sibling
  // content.
  Box(Modifier.matchParentSize().zIndex(Float.MAX_VALUE)) {
    // A 1dp strip moved to just above the top edge. Its shadow is clipped to the area below it,
    // which lies inside the Box.
    Box(
      Modifier
        .fillMaxWidth()
        .height(1.dp)
        .offset(y = (-1).dp)
        .clip(OpenBottomShape)
        .shadow(elevation)
    )
  }
}

@Composable
fun BoxScope.BottomScrollShadow(elevation: Dp) {
  Box(Modifier.matchParentSize().zIndex(5f)) {
    // Mirrors the top strip, sitting 1dp below the bottom edge.
    Box(
      Modifier
        .fillMaxWidth()
        .align(Alignment.BottomStart)
        .height(1.dp)
        .offset(y = 1.dp)
        .clip(OpenTopShape)
        .graphicsLayer {
          // graphicsLayer works in pixels, so the Dp elevation is converted here.
          this.shadowElevation = elevation.toPx()
          shape = this.shape
          clip = this.clip

          // Both shadow colors are set to black for the ambient and spot lights.
          ambientShadowColor = Color.Black
          spotShadowColor = Color.Black

          // Flipped so that the shadow is cast upwards
          rotationZ = 180f
        }
    )
  }
}


// Clips to everything below the node, so only the shadow cast downwards is visible
private val OpenBottomShape = GenericShape { size, _ ->
  moveTo(size.width, size.height)
  // Float.MAX_VALUE leaves the clip open downwards, so the shadow is not cut off however far it
  // reaches.
  lineTo(size.width, Float.MAX_VALUE)
  lineTo(0f, Float.MAX_VALUE)
  lineTo(0f, size.height)
}

// Clips to everything above the node, so only the shadow cast upwards is visible
private val OpenTopShape = GenericShape { size, _ ->
  moveTo(0f, 0f)
  // Likewise open upwards for the flipped bottom shadow.
  lineTo(0f, -Float.MAX_VALUE)
  lineTo(size.width, -Float.MAX_VALUE)
  lineTo(size.width, 0f)
}
