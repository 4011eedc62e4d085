/*
 * Keeps a list of items in a single file opened for read and write, alongside one user metadata
 * value. The constructor creates the file if it is empty, upgrades an old layout, then loads every
 * entry into `entries` and keeps that list in step with the file. If a format version changed or
 * deleted entries are present, the constructor rewrites the whole collection. `add` appends
 * entries and then updates the stored count. `removeMatching` sets deleted flags in place and cuts
 * off any deleted entries at the end. Entry positions are offsets from `dataPosition`, not from
 * the start of the file.
 */
package ixlavik.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInput
import java.io.DataOutput
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.Channels

class StoredCollection<M, T>(
    storageFile: File,
    private val userMetadataSerializer: Serializer<M>,
    initialUserMetadata: () -> M,
    userMetadataUpgrader: (userMetadata: M, fromVersion: Int, itemCollection: Sequence<T>) -> M,
    private val itemSerializer: Serializer<T>,
    typicalMaxItemSizeBytes: Int = 8_192,
) {
	private val file = RandomAccessFile(storageFile, "rw")

    /**
     * Reused by every `writeEntry` call, which resets it first; its starting capacity is
     * `typicalMaxItemSizeBytes`.
     */
    private val buffer = outputBuffer(typicalMaxItemSizeBytes)

    private var storedUserMetadata: M
    val userMetadata: M get() = storedUserMetadata

    /**
     * Absolute file offset where the first entry starts, directly after the user metadata; any
     * change to the user metadata's size moves it.
     */
    private var dataPosition: Long
    /**
     * Kept in file order; a deleted entry stays here with a null item until the constructor
     * compacts the list or `removeMatching` trims the tail.
     */
    private val entries: MutableList<Entry<T>>

    interface Serializer<T> {
        val itemFormatVersion: Int
        fun readItem(input: DataInput, formatVersion: Int): T
        fun writeItem(output: DataOutput, item: T)
    }

    init {
        if (file.length() == 0L) {
            initializeFile(file, itemSerializer.itemFormatVersion, initialUserMetadata(), userMetadataSerializer)
        }

        val metadata = readMetadata(file)
        if (metadata.storageFormatVersion < STORAGE_FORMAT_VERSION) {
            println("Upgrading stored collection at $storageFile from version ${metadata.storageFormatVersion} to $STORAGE_FORMAT_VERSION")
            upgrade(file, metadata.storageFormatVersion, metadata, initialUserMetadata, userMetadataSerializer)
        }

        // Reads from wherever readMetadata or upgrade left the file pointer. After an upgrade, that is
        // past the inserted metadata, where the empty version 0 metadata ends.
        storedUserMetadata = userMetadataSerializer.readItem(file, metadata.userMetadataFormatVersion)
        dataPosition = file.filePointer

        val input = file.inputAt(dataPosition)
        entries = ArrayList<Entry<T>>(metadata.entryCount)
        repeat(metadata.entryCount) { entries += input.readEntry(itemSerializer, metadata.itemFormatVersion) }

        // If any format version mismatched, then rebuild the collection with the new format version
        // If any element is marked deleted, then rebuild the collection with it removed
        val userMetadataNeedsUpgrade = metadata.userMetadataFormatVersion != userMetadataSerializer.itemFormatVersion
        val itemsNeedUpgrade = metadata.itemFormatVersion != itemSerializer.itemFormatVersion
        val hasDeletedEntries = entries.any { it.isDeleted }

        if (userMetadataNeedsUpgrade || itemsNeedUpgrade || hasDeletedEntries) {
            if (userMetadataNeedsUpgrade) {
                storedUserMetadata = userMetadataUpgrader(
                    storedUserMetadata,
                    metadata.userMetadataFormatVersion,
                    items(),
                )
                file.seek(USER_METADATA_POSITION)
                userMetadataSerializer.writeItem(file, storedUserMetadata)
                dataPosition = file.filePointer
            }

            // The output position starts at 0 relative to `dataPosition`, so the positions of the
            // rewritten entries are recorded from the new data start.
            val output = file.outputAt(dataPosition)
            // Rewrite all the entries, keeping only the ones which weren't deleted
            var remainingEntryCount = 0
            // Overwriting in place is sound because `remainingEntryCount` never passes the current
            // index, and every entry's item is already in memory before any bytes are overwritten.
            entries.forEachIndexed { _, entry ->
                if (entry.item != null) entries[remainingEntryCount++] = output.writeEntry(entry.item, itemSerializer, buffer)
            }
            output.flush()
            // Cuts off bytes from the old, longer layout that the compacted entries no longer
            // cover.
            file.setLength(file.filePointer)

            // Remove the now-unused entries at the end of the list
            entries.removeTailFrom(remainingEntryCount)
            writeMetadata(file, Metadata(STORAGE_FORMAT_VERSION, itemSerializer.itemFormatVersion, entries.size, userMetadataSerializer.itemFormatVersion))
        }
    }

    fun setUserMetadata(metadata: M) {
        storedUserMetadata = metadata
        file.seek(USER_METADATA_POSITION)
        userMetadataSerializer.writeItem(file, metadata)
    }

    fun items() = entries.asSequence().map { it.item }.filterNotNull()

    fun add(items: Sequence<T>) {
        // Appends at the physical end of the file, which the `setLength` calls keep equal to the
        // end of the last entry.
        val output = file.outputAt(file.length())
        items.forEach { item ->
            entries += output.writeEntry(item, itemSerializer, buffer)
        }
        output.flush()
        // The count is written only after the flush, so the header never counts bytes that are not
        // yet in the file.
        writeEntryCount(file, entries.size)
    }

    fun add(vararg items: T) = add(items.asSequence())

    fun removeMatching(maxRemoveCount: Int = Int.MAX_VALUE, predicate: (T) -> Boolean): Int {
        // The sequence is lazy, so `predicate` runs only as the loop pulls indices, and one match
        // past `maxRemoveCount` may still be evaluated.
        val matchingIndices = sequence {
            entries.forEachIndexed { index, entry ->
                val item = entry.item ?: return@forEachIndexed
                if (predicate(item)) yield(index)
            }
        }

        var removeCount = 0
        for (index in matchingIndices) {
            if (removeCount >= maxRemoveCount) break
            val entry = entries[index]
            entries[index] = entry.deleted()
            // The position is relative, so `dataPosition` is added; an entry's first byte is its
            // deleted flag, which is the only byte overwritten.
            file.seek(dataPosition + entry.position)
            markEntryDeleted(file)
            removeCount++
        }

        // The `return` statements here leave `removeMatching` itself. For example, with entries
        // [A, B deleted, C deleted], `lastExistingIndex` is 0, so the file is cut at B's position
        // and the list shrinks to 1 entry. If every entry is deleted, the index is -1 and the file
        // is cut back to `dataPosition`.
        run {
            if (entries.isEmpty()) return removeCount
            val lastExistingIndex = entries.indexOfLast { !it.isDeleted }
            val truncateAtIndex = lastExistingIndex + 1
            if (truncateAtIndex >= entries.size) return removeCount

            val truncateEntry = entries[truncateAtIndex]
            file.setLength(dataPosition + truncateEntry.position)
            entries.removeTailFrom(truncateAtIndex)
            writeEntryCount(file, entries.size)
        }
        return removeCount
    }

    fun remove(item: T): Boolean {
        // Uses `==`, so only the first entry equal to `item` is deleted.
        val removeCount = removeMatching(1) { it == item }
        return removeCount == 1
    }

    fun close() {
        file.close()
    }

    private fun RandomAccessFile.outputAt(position: Long): PositionDataOutputStream {
        seek(position)
        val stream = Channels.newOutputStream(channel)
        // The position is passed relative to `dataPosition`, so `Entry.position` values stay valid
        // even if the user metadata changes size.
        return ((stream as? BufferedOutputStream) ?: BufferedOutputStream(stream, DEFAULT_BUFFER_SIZE)).dataWithPosition(position - dataPosition)
    }

    private fun RandomAccessFile.inputAt(position: Long): PositionDataInputStream {
        seek(position)
        val stream = Channels.newInputStream(channel)
        return ((stream as? BufferedInputStream) ?: BufferedInputStream(stream, DEFAULT_BUFFER_SIZE)).dataWithPosition(filePointer - dataPosition)
    }
}
