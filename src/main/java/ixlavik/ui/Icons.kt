/*
 * Provides the app's icon set as composables on a single Icons object, each drawing either an
 * outlined Material vector taken from IxlavikTheme.iconStyle, an XML vector resource, or a PNG for
 * an EVE item type. Module, drone group and enabled states are mapped to four state icons, which
 * all go through ItemStateIconImpl with a resource path, a description and a tint colour. Most
 * icons are drawn through the private Icon helper at the bottom, which passes a null content
 * description, so they are decorative for accessibility. Only Info, Search and Settings let the
 * caller supply a description.
 */
package ixlavik.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.MoveDown
import androidx.compose.material.icons.outlined.MoveUp
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.RemoveDone
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.SyncAlt
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import eve.data.EveItemType
import ixlavik.fitting.Module

@Suppress("SpellCheckingInspection")
object Icons {
    @Composable
    fun EveItemType(
        itemType: EveItemType,
        modifier: Modifier = Modifier,
    ) {
        // Types without an icon id draw nothing at all, so callers cannot rely on this taking up
        // space.
        val iconId = itemType.iconId ?: return
        // The PNG is looked up by id under icons/, e.g. id 22 loads icons/22.png.
        val painter = bitmapResourcePainter("icons/${itemType.iconId}.png")

        // The item name doubles as the accessibility description, and the theme's clip shape is
        // applied only to types flagged as renderings; other icons keep the caller's modifier
        // unchanged.
        Image(
            painter = painter,
            contentDescription = itemType.name,
            modifier = if (itemType.isIconRendering) modifier.clip(IxlavikTheme.eveTypeRenderingClip)
            else modifier,
        )
    }

    /**
     * Like most icons here, this uses the private helper, so it has no content description and
     * cannot be sized by the caller.
     */
    @Composable
    fun Copy() {
        Icon(IxlavikTheme.iconStyle.ContentCopy)
    }

    /**
     * Icons not available in the Material outlined set are built from XML vector resources under
     * icons/.
     */
    @Composable
    fun CopyWithOptions() = Icon(xmlResourceImageVector("icons/copy_with_options.xml"))


    @Composable
    fun Paste() {
        Icon(IxlavikTheme.iconStyle.ContentPaste)
    }

    @Composable
    fun Cut() {
        Icon(IxlavikTheme.iconStyle.ContentCut)
    }

    @Composable
    fun Duplicate() = Icon(xmlResourceImageVector("icons/duplicate.xml"))

    @Composable
    fun Delete() = Icon(xmlResourceImageVector("icons/delete.xml"))

    @Composable
    fun Edit() {
        Icon(IxlavikTheme.iconStyle.Edit)
    }

    @Composable
    fun OpenInNew() {
        Icon(IxlavikTheme.iconStyle.OpenInNew)
    }

    @Composable
    fun ImportFits() {
        Icon(IxlavikTheme.iconStyle.FileOpen)
    }

    @Composable
    fun PlusOne() = Icon(xmlResourceImageVector("icons/plus_one.xml"))

    @Composable
    fun MinusOne() = Icon(xmlResourceImageVector("icons/minus_one.xml"))

    @Composable
    fun AddToCargo() = Icon(xmlResourceImageVector("icons/add_to_cargo.xml"))

    @Composable
    fun PackForBattle() = Icon(xmlResourceImageVector("icons/pack_for_battle.xml"))

    @Composable
    fun EditMutation() = Icon(xmlResourceImageVector("icons/edit_mutation.xml"))

    @Composable
    fun RevertMutation() = Icon(xmlResourceImageVector("icons/revert_mutation.xml"))

    @Composable
    fun EnableAll() {
        Icon(IxlavikTheme.iconStyle.DoneAll)
    }

    @Composable
    fun DisableAll() {
        Icon(IxlavikTheme.iconStyle.RemoveDone)
    }

    @Composable
    fun ModuleState(state: Module.State, modifier: Modifier = Modifier) {
        // Each of the four named states maps to its own icon; any other value renders nothing.
        when (state) {
            Module.State.OFFLINE -> OfflineItem(modifier)
            Module.State.ONLINE -> OnlineItem(modifier)
            Module.State.ACTIVE -> ActiveItem(modifier)
            Module.State.OVERLOADED -> OverloadedItem(modifier)
            else -> {}
        }
    }

    /**
     * A drone group shows only active or online, never the offline icon, e.g. isActive = false
     * gives the yellow online icon.
     */
    @Composable
    fun DroneGroupState(isActive: Boolean, modifier: Modifier = Modifier) = when (isActive) {
        true -> ActiveItem(modifier)
        else -> OnlineItem(modifier)
    }

    /**
     * Unlike drone groups, a disabled item shows the red offline icon rather than the online one.
     */
    @Composable
    fun ItemEnabledState(enabled: Boolean, modifier: Modifier = Modifier) = when (enabled) {
        true -> ActiveItem(modifier)
        else -> OfflineItem(modifier)
    }

    /**
     * The four state icons share ItemStateIconImpl and differ only in resource, description text
     * and RGB tint; the description says "Module" even when a drone group or item state is shown.
     */
    @Composable
    fun OfflineItem(modifier: Modifier = Modifier) =
        ItemStateIconImpl("icons/item_offline.xml", "Module is offline", Color(209, 66, 44), modifier)

    @Composable
    fun OnlineItem(modifier: Modifier = Modifier) =
        ItemStateIconImpl("icons/item_online.xml", "Module is online", Color(180, 170, 80), modifier)

    @Composable
    fun ActiveItem(modifier: Modifier = Modifier) =
        ItemStateIconImpl("icons/item_active.xml", "Module is active", Color(0, 170, 0), modifier)

    @Composable
    fun OverloadedItem(modifier: Modifier = Modifier) =
        ItemStateIconImpl("icons/item_overloaded.xml", "Module is overloaded", Color(219, 115, 76), modifier)

    @Composable
    fun Info(
        contentDescription: String? = null,
        modifier: Modifier = Modifier,
    ) {
        // These three icons take an optional description and modifier, and the description
        // defaults to null, which keeps them decorative.
        Icon(IxlavikTheme.iconStyle.Info, contentDescription, modifier)
    }

    @Composable
    fun Search(
        contentDescription: String? = null,
        modifier: Modifier = Modifier,
    ) {
        Icon(IxlavikTheme.iconStyle.Search, contentDescription, modifier)
    }

    /**
     * Plain property rather than a composable, evaluated once when the Icons object is first
     * initialized, so callers get the vector itself to draw where they need it.
     */
    val MenuImageVector: ImageVector = IxlavikTheme.iconStyle.Menu

    @Composable
    fun Settings(
        contentDescription: String? = null,
        modifier: Modifier = Modifier,
    ) {
        Icon(IxlavikTheme.iconStyle.Settings, contentDescription, modifier)
    }

    @Composable
    fun DefaultSkillSet(modifier: Modifier = Modifier) {
        // The height comes from the theme's size table, so the star fits next to the skill-set
        // text it marks.
        Icon(IxlavikTheme.iconStyle.Star, null, modifier.height(IxlavikTheme.sizes.defaultSkillSetIcon))
    }

    @Composable
    fun MoveUp() {
        Icon(IxlavikTheme.iconStyle.MoveUp)
    }

    @Composable
    fun MoveDown() {
        Icon(IxlavikTheme.iconStyle.MoveDown)
    }

    @Composable
    fun Add() {
        Icon(IxlavikTheme.iconStyle.Add)
    }

    @Composable
    fun Remove() {
        Icon(IxlavikTheme.iconStyle.Remove)
    }

    @Composable
    fun ApplyCrossFitFriendlyEffects() {
        Icon(IxlavikTheme.iconStyle.SyncAlt)
    }

    @Composable
    fun Cancel(modifier: Modifier = Modifier) {
        // The modifier is passed positionally here and resolves to the private helper, not to
        // Material's Icon.
        Icon(IxlavikTheme.iconStyle.Cancel, modifier)
    }

    @Composable
    fun Grouped(grouped: Boolean, modifier: Modifier) {
        // Linked and unlinked variants show whether the items are grouped, e.g. grouped = false
        // draws LinkOff.
        Icon(if (grouped) IxlavikTheme.iconStyle.Link else IxlavikTheme.iconStyle.LinkOff, modifier)
    }
}

/**
 * Material's Icon requires a content description, so this overload supplies null and lets the
 * other icons in this file call Icon with just a vector and an optional modifier.
 */
@Composable
private fun Icon(imageVector: ImageVector, modifier: Modifier = Modifier) =
    Icon(imageVector, null, modifier)
