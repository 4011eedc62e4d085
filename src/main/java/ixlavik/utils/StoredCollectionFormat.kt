/*
 * Defines the file layout. A 16-byte header holds four ints: storage version, item version, entry
 * count and user metadata version. The user metadata starts at offset 16, and the entries follow
 * it. Each entry is a one-byte deleted flag, a four-byte length and then that many bytes of item
 * data. The helpers here read and write each part, and `upgrade` rewrites a version 1 file into
 * this layout.
 */
package ixlavik.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.channels.Channels

internal const val STORAGE_FORMAT_VERSION = 2

private const val METADATA_POSITION = 0L
private const val ENTRY_COUNT_POSITION = 8L
/**
 * Equals the header size: four ints of 4 bytes each, at offsets 0, 4, 8 and 12.
 */
internal const val USER_METADATA_POSITION = 16L

internal fun <M> initializeFile(file: RandomAccessFile, itemFormatVersion: Int, userMetadata: M, userMetadataSerializer: StoredCollection.Serializer<M>) {
    writeMetadata(file, Metadata(STORAGE_FORMAT_VERSION, itemFormatVersion, entryCount = 0, userMetadataSerializer.itemFormatVersion))
    // Confirms that the header ended exactly where the user metadata must begin.
    check(file.filePointer == USER_METADATA_POSITION)
    userMetadataSerializer.writeItem(file, userMetadata)
}

internal fun writeMetadata(file: RandomAccessFile, metadata: Metadata) {
    file.seek(METADATA_POSITION)
    file.writeInt(metadata.storageFormatVersion)
    file.writeInt(metadata.itemFormatVersion)
    check(file.filePointer == ENTRY_COUNT_POSITION)
    file.writeInt(metadata.entryCount)
    file.writeInt(metadata.userMetadataFormatVersion)
}

internal fun writeEntryCount(file: RandomAccessFile, count: Int) {
    file.seek(ENTRY_COUNT_POSITION)
    file.writeInt(count)
}

internal fun readMetadata(file: RandomAccessFile): Metadata {
    file.seek(METADATA_POSITION)
    val storageFormatVersion = file.readInt()
    val itemFormatVersion = file.readInt()
    val entryCount = file.readInt()
    // A version 1 header has only three ints, so 0 is used. If the serializer's version is not 0,
    // the constructor then runs the upgrader.
    val userMetadataFormatVersion = if (storageFormatVersion >= 2) file.readInt() else 0
    return Metadata(storageFormatVersion, itemFormatVersion, entryCount, userMetadataFormatVersion)
}

internal fun <M> upgrade(
    file: RandomAccessFile,
    fromVersion: Int,
    metadata: Metadata,
    initialUserMetadata: () -> M,
    userMetadataSerializer: StoredCollection.Serializer<M>,
) {
    when (fromVersion) {
        // The old data at offset 64 is moved to sit directly after the new header and user
        // metadata. For example, if the serialized metadata is 12 bytes, the data moves to offset
        // 28. The file is then truncated to the end of the moved data.
        1 -> {
            // Version 1 didn't store user metadata, so insert it
            // Offset everything by the userMetadata size
            val updatedUserMetadata = ByteArrayOutputStream().also { userMetadataSerializer.writeItem(DataOutputStream(it), initialUserMetadata()) }
            val userMetadataSize = updatedUserMetadata.size()

            // The version 1 data starts at offset 64
            file.seek(64)
            val readStream = Channels.newInputStream(file.channel).let { (it as? BufferedInputStream) ?: BufferedInputStream(it, DEFAULT_BUFFER_SIZE) }
            val rest = readStream.readAllBytes()
            file.seek(USER_METADATA_POSITION + userMetadataSize)
            val writeStream = Channels.newOutputStream(file.channel).let { (it as? BufferedOutputStream) ?: BufferedOutputStream(it, DEFAULT_BUFFER_SIZE) }
            writeStream.write(rest)
            writeStream.flush()
            file.setLength(file.filePointer)

            // `writeMetadata` leaves the file pointer at offset 16, so the user metadata is
            // written right after the header. The user metadata version stays 0 as read for
            // version 1.
            writeMetadata(file, Metadata(STORAGE_FORMAT_VERSION, metadata.itemFormatVersion, metadata.entryCount, metadata.userMetadataFormatVersion))

            val metadataWriteStream = Channels.newOutputStream(file.channel).let { (it as? BufferedOutputStream) ?: BufferedOutputStream(it, DEFAULT_BUFFER_SIZE) }
            updatedUserMetadata.writeTo(metadataWriteStream)
            metadataWriteStream.flush()
        }
    }
}

internal fun <T> PositionDataInputStream.readEntry(serializer: StoredCollection.Serializer<T>, itemFormatVersion: Int): Entry<T> {
    // Recorded before the flag, so the entry's position points at the byte that `markEntryDeleted`
    // later overwrites.
    val position = this.position
    val isDeleted = readBoolean()
    val length = readInt()
    if (length < 0) throw CorruptedStoredCollection("Read negative item length")
    val entryStartPosition = this.position

    val entry: Entry<T> = if (isDeleted) {
        // Deleted entries are skipped by their length without being deserialized.
        skipNBytes(length.toLong())
        Entry(null, position, length)
    } else {
        val item = serializer.readItem(this, itemFormatVersion)
        Entry(item, position, length)
    }

    // The serializer must consume exactly `length` bytes. For example, if `length` is 10 but only
    // 8 bytes were read, the file is treated as corrupt.
    val readBytes = (this.position - entryStartPosition).toInt()
    if (readBytes != length) {
        throw CorruptedStoredCollection("Entry ${entry.item} has length $length but read $readBytes bytes")
    }
    return entry
}

internal fun <T> PositionDataOutputStream.writeEntry(item: T, serializer: StoredCollection.Serializer<T>, buffer: OutputBuffer): Entry<T> {
    val position = this.position
    // The item is serialized into the buffer first so its length is known before the length field
    // is written; the entry then takes 5 + `length` bytes.
    buffer.reset()
    serializer.writeItem(buffer, item)
    val length = buffer.size()

    writeBoolean(false)
    writeInt(length)
    buffer.writeTo(this)

    return Entry(item, position, length)
}

/**
 * Expects the caller to have seeked to the entry's flag byte.
 */
internal fun markEntryDeleted(file: RandomAccessFile) {
    // Now deleted
    file.writeBoolean(true)
}


/**
 * `initialPosition` lets the reported positions be relative to a chosen origin, such as the start
 * of the entry data.
 */
internal fun InputStream.dataWithPosition(initialPosition: Long = 0): PositionDataInputStream {
    return PositionDataInputStream(PositionInputStream(this, initialPosition))
}

internal fun OutputStream.dataWithPosition(initialPosition: Long = 0): PositionDataOutputStream {
    return PositionDataOutputStream(PositionOutputStream(this, initialPosition))
}

internal fun outputBuffer(initialSize: Int) = OutputBuffer(ByteArrayOutputStream(initialSize))
