/*
 * Serializes SSO tokens for a StoredCollection as the access token, the expiration time in UTC
 * millis, then the refresh token.
 */
package ixlavik.storage

import java.io.DataInput
import java.io.DataOutput
import ixlavik.esi.EveSsoTokens
import ixlavik.utils.StoredCollection

object EveSsoTokensSerializer : StoredCollection.Serializer<EveSsoTokens> {
    override val itemFormatVersion = 1

    /**
     * Fields are read in the same order that writeItem writes them, and formatVersion is not
     * consulted.
     */
    override fun readItem(input: DataInput, formatVersion: Int) = EveSsoTokens(
        accessToken = input.readUTF(),
        expirationUtcMillis = input.readLong(),
        refreshToken = input.readUTF(),
    )

    override fun writeItem(output: DataOutput, item: EveSsoTokens) {
        output.writeUTF(item.accessToken)
        output.writeLong(item.expirationUtcMillis)
        output.writeUTF(item.refreshToken)
    }
}
