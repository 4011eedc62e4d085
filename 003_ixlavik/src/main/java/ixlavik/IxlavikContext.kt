package ixlavik

/**
 * What the whole program shares: the settings first, then what the start builds from the game data.
 */
object IxlavikContext {
    lateinit var settings: IxlavikSettings
}
