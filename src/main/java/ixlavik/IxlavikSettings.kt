/*
 * Holds the program's settings in one serializable StoredSettings object and exposes them through
 * property delegates that read and write it under a shared read-write lock. Each setter then
 * signals a conflated channel, and a single-threaded IO coroutine saves the whole object as JSON
 * about 100 ms after each signal. Compose-facing properties also keep a MutableState copy so the
 * UI recomposes. The window settings classes are inner classes so they share that lock and
 * channel. load builds an instance from the settings file or from defaults, and close makes later
 * delegate access throw and ends the writer loop.
 */
package ixlavik

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import java.io.File
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import ixlavik.formats.EftExportOptions
import ixlavik.tournaments.TournamentDescriptor
import ixlavik.tournaments.tournamentDescriptorById

class IxlavikSettings private constructor(
	private val storedSettings: StoredSettings,
	private val file: File?
) {
	/**
	 * Volatile so that a close on one thread is seen by checkNotClosed on any other.
	 */
	@Volatile
	private var closed = false

	// Write requests are conflated and the settings are stored shortly after the last one
	private val writeTriggerChannel = Channel<Unit>(Channel.CONFLATED)
		.also {
			@OptIn(ExperimentalCoroutinesApi::class)
			CoroutineScope(Dispatchers.IO.limitedParallelism(1))
				.launch {
					for (unit in it) {
						// Signals sent during this delay collapse into one in the conflated
						// channel, so a burst of setter calls leads to at most one more store
						// after the current one.
						delay(100)
						store()
					}
				}
		}

	/**
	 * Must be declared before the delegated properties below, because mutableStateOfStoredSetting
	 * reads the stored value through this lock while the instance is still being constructed.
	 */
	private val lock = ReentrantReadWriteLock()

	val mainWindow = FitWindowSettings(storedSettings.mainWindow)
	val secondaryFitWindows = SecondaryFitWindowsSettings(storedSettings.secondaryFitWindows)
	val tournamentWindow = TournamentWindowSettings(storedSettings.tournamentWindow)

	var defaultSkillSetId by mutableStateOfStoredSetting(storedSettings::defaultSkillSetId)
	/**
	 * Uses the plain delegate, so reads of this value are not tracked by Compose.
	 */
	var cargoPackingDialogBattleDuration by storedSetting(storedSettings::cargoPackingDialogBattleDuration)
	var activeTournamentId by mutableStateOfStoredSetting(storedSettings::activeTournamentId)
	var colorThemeStyle by mutableStateOfStoredSetting(storedSettings::colorThemeStyle)
	var uiScaleFactorPct by mutableStateOfStoredSetting(storedSettings::uiScalePct)
	var fitExportOptionsDialogValues by mutableStateOfStoredSetting(storedSettings::fitExportOptionsDialogValues)
	var regularFitExportOptions by mutableStateOfStoredSetting(storedSettings::regularFitExportOptions)

	/**
	 * The JSON text is built under the read lock, but the file is written outside it, so setters
	 * are not blocked by disk IO. A null file writes nothing, and an IOException is only logged.
	 */
	private fun store() {
		val data = lock.read {
			json.encodeToString(StoredSettings.serializer(), storedSettings)
		}

		try {
			file?.writeText(data)
		} catch (e: IOException) {
			System.err.println("Error writing settings")
			e.printStackTrace()
		}
	}

	private fun checkNotClosed() {
		if (closed) {
			throw IllegalStateException("This Settings instance is closed")
		}
	}

	fun close() {
		closed = true
		writeTriggerChannel.close()
	}

	/**
	 * trySend on the conflated channel does not block, even when a save is already pending. Both
	 * accessors throw IllegalStateException once close has been called.
	 */
	private fun <T> storedSetting(target: KMutableProperty0<T>): ReadWriteProperty<Any?, T> {
		return object : ReadWriteProperty<Any?, T> {
			override fun getValue(thisRef: Any?, property: KProperty<*>): T {
				checkNotClosed()

				return lock.read {
					target.get()
				}
			}

			override fun setValue(
				thisRef: Any?,
				property: KProperty<*>,
				value: T
			) {
				checkNotClosed()

				lock.write {
					target.set(value)
				}

				writeTriggerChannel.trySend(Unit)
			}
		}
	}

	/**
	 * The initial value is read once, when the delegate is created. Later reads come from the
	 * MutableState without the lock or the closed check. A write updates the state first, then the
	 * stored field through the inner delegate.
	 */
	fun <T> mutableStateOfStoredSetting(target: KMutableProperty0<T>): ReadWriteProperty<Any?, T> {
		return object : ReadWriteProperty<Any?, T> {
			private var setting by storedSetting(target)
			private val mutableState: MutableState<T> = mutableStateOf(setting)

			override fun getValue(thisRef: Any?, property: KProperty<*>): T {
				return mutableState.value
			}

			override fun setValue(
				thisRef: Any?,
				property: KProperty<*>,
				value: T
			) {
				mutableState.value = value
				setting = value
			}
		}
	}

	inner class FitWindowSettings internal constructor(
		storedWindowSettings: StoredFitWindowSettings
	): WindowSettings(storedWindowSettings) {
		private var fitId by storedSetting(storedWindowSettings::fitId)

		/**
		 * Only the fit id is stored, and it is resolved through IxlavikContext.fits on every read.
		 */
		var fitHandle: FitHandle?
			get() = fitId?.let { IxlavikContext.fits.handleById(it) }
			set(value) {
				fitId = value?.fitId
			}

		fun requireFitHandle(): FitHandle {
			return checkNotNull(fitHandle) { "Fit handle must be non-null" }
		}
	}

	inner class SecondaryFitWindowsSettings internal constructor(
		private val storedSettings: MutableList<StoredFitWindowSettings>
	): AbstractList<FitWindowSettings>() {
		/**
		 * Parallel to storedSettings: wrapper i wraps stored entry i. Both lists only grow, and
		 * onWindowAdded appends to both together under the write lock.
		 */
		private val windowsSettings = storedSettings
			.mapTo(mutableListOf()) { FitWindowSettings(it) }

		override val size: Int
			get() = lock.read { windowsSettings.size }

		override fun get(index: Int): FitWindowSettings {
			return lock.read {
				windowsSettings[index]
			}
		}

		// Reuses a window settings slot without a fit, or adds a new one
		fun onWindowAdded(fitHandle: FitHandle): FitWindowSettings {
			// The first slot with no fit is reused, so for slots [A, empty] the new fit goes into
			// the second slot. For [A, B], a third stored entry and wrapper are appended. Either
			// way a save is requested.
			return lock.read {
				windowsSettings.find { it.fitHandle == null }
					?.also { it.fitHandle = fitHandle }
			} ?: lock.write {
				val storedWindowSettings = StoredFitWindowSettings(fitHandle.fitId)
					.also { storedSettings += it }
				FitWindowSettings(storedWindowSettings)
					.also { windowsSettings += it }
			}.also { writeTriggerChannel.trySend(Unit) }
		}

		fun onWindowRemoved(windowSettings: FitWindowSettings) {
			// Clearing the id frees the slot for reuse, and its stored bounds stay in place.
			windowSettings.fitHandle = null
		}
	}

	inner class TournamentWindowSettings internal constructor(
		private val storedWindowSettings: StoredTournamentWindowSettings
	): WindowSettings(storedWindowSettings) {
		private var tournamentId by storedSetting(storedWindowSettings::tournamentId)

		var tournamentDescriptor: TournamentDescriptor?
			get() = tournamentId?.let { tournamentDescriptorById[it] }
			set(value) {
				tournamentId = value?.id
			}
	}

	abstract inner class WindowSettings internal constructor(
		storedWindowSettings: StoredWindowSettings
	) {
		private var bounds by storedSetting(storedWindowSettings::bounds)

		/**
		 * Null until setBounds has stored bounds.
		 */
		val position: WindowPosition?
			get() = bounds?.position

		val size: DpSize?
			get() = bounds?.size

		fun setBounds(windowState: WindowState) {
			// An unspecified position leaves the earlier bounds untouched.
			if (!windowState.position.isSpecified) {
				return
			}

			// With a density of 1, roundToPx turns dp values into rounded integers, so 100.4 dp is
			// stored as 100 and 100.6 dp as 101.
			with(Density(1f)) {
				bounds = StoredWindowBounds(
					x = windowState.position.x.roundToPx(),
					y = windowState.position.y.roundToPx(),
					width = windowState.size.width.roundToPx(),
					height = windowState.size.height.roundToPx()
				)
			}
		}
	}

	companion object {
		/**
		 * ignoreUnknownKeys lets a file with extra keys still load, and encodeDefaults writes
		 * every field, including those left at their default.
		 */
		private val json = Json {
			encodeDefaults = true
			ignoreUnknownKeys = true
			isLenient = true
			prettyPrint = true
			prettyPrintIndent = "\t"
		}

		/**
		 * A missing file, a read error or malformed JSON all give default settings bound to the
		 * same file, so the next save overwrites it.
		 */
		fun load(): IxlavikSettings {
			val file = File(USER_FILES_DIR, "settings.json")

			if (!file.exists()) {
				return IxlavikSettings(StoredSettings(), file)
			}

			try {
				val data = file.readText()

				val storedSettings = json.decodeFromString(StoredSettings.serializer(), data)

				return IxlavikSettings(storedSettings, file)
			} catch (_: IOException) {
				return IxlavikSettings(StoredSettings(), file)
			} catch (_: SerializationException) {
				return IxlavikSettings(StoredSettings(), file)
			}
		}

		/**
		 * The null file makes store skip writing.
		 */
		fun forTest(): IxlavikSettings {
			return IxlavikSettings(
				StoredSettings(
					defaultSkillSetId = BuiltInSkillSets.allLevel5.skillSetId,
					activeTournamentId = null,
					fitExportOptionsDialogValues = FitExportOptionSettings(EftExportOptions.includeAll),
					regularFitExportOptions = FitExportOptionSettings(EftExportOptions.includeAll)
				),
				null
			)
		}
	}
}
