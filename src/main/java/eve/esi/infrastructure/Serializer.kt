/*
 * Holds the one Moshi instance that ApiClient uses both to encode request bodies and to decode
 * responses.
 */
package eve.esi.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * The JSON mapping of the models: Kotlin data classes by reflection, their enums by their Json names, and the
 * dates in ISO 8601.
 */
object Serializer {
    /**
     * Moshi tries adapters in the order they were added, so both date adapters come before the
     * reflective factory.
     */
    @JvmStatic
    val moshiBuilder: Moshi.Builder = Moshi.Builder()
        .add(OffsetDateTimeAdapter)
        .add(LocalDateAdapter)
        .add(KotlinJsonAdapterFactory())

    /**
     * Built lazily from the shared builder, so additions to moshiBuilder count only if made before
     * the first use.
     */
    @JvmStatic
    val moshi: Moshi by lazy { moshiBuilder.build() }
}

internal object OffsetDateTimeAdapter {
    @ToJson
    fun toJson(value: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)

    /**
     * Parsing throws on text that is not ISO offset date-time.
     */
    @FromJson
    fun fromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

internal object LocalDateAdapter {
    @ToJson
    fun toJson(value: LocalDate): String = DateTimeFormatter.ISO_LOCAL_DATE.format(value)

    @FromJson
    fun fromJson(value: String): LocalDate = LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
}
