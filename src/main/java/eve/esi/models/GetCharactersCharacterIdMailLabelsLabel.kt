/*
 * A mail label with its colour, ID, name and unread count, where the colour must be one of a fixed
 * set of hex strings. Moshi matches the JSON colour text against each constant's @Json name, and
 * value repeats that same string for code that needs it as text. A label built in Kotlin without a
 * colour gets ffffff, while the other fields fall back to null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetCharactersCharacterIdMailLabelsLabel (

    @Json(name = "color")
    val color: Color? = Color.ffffff,

    /* label_id integer */
    @Json(name = "label_id")
    val labelId: Int? = null,

    @Json(name = "name")
    val name: String? = null,

    /* unread_count integer */
    @Json(name = "unread_count")
    val unreadCount: Int? = null

) {

    /**
     *
     *
     * Values: @Json(name = "#0000fe")_0000fe,@Json(name = "#006634")_006634,@Json(name = "#0099ff")_0099ff,@Json(name = "#00ff33")_00ff33,@Json(name = "#01ffff")_01ffff,@Json(name = "#349800")_349800,@Json(name = "#660066")_660066,@Json(name = "#666666")_666666,@Json(name = "#999999")_999999,@Json(name = "#99ffff")_99ffff,@Json(name = "#9a0000")_9a0000,@Json(name = "#ccff9a")ccff9a,@Json(name = "#e6e6e6")e6e6e6,@Json(name = "#fe0000")fe0000,@Json(name = "#ff6600")ff6600,@Json(name = "#ffff01")ffff01,@Json(name = "#ffffcd")ffffcd,@Json(name = "#ffffff")ffffff
     */
    @JsonClass(generateAdapter = false)
    enum class Color(val value: String) {
        /**
         * Hex values that begin with a digit get a leading underscore so that the constant is a
         * legal Kotlin identifier. The JSON form is still the plain "#0000fe".
         */
        @Json(name = "#0000fe") _0000fe("#0000fe"),
        @Json(name = "#006634") _006634("#006634"),
        @Json(name = "#0099ff") _0099ff("#0099ff"),
        @Json(name = "#00ff33") _00ff33("#00ff33"),
        @Json(name = "#01ffff") _01ffff("#01ffff"),
        @Json(name = "#349800") _349800("#349800"),
        @Json(name = "#660066") _660066("#660066"),
        @Json(name = "#666666") _666666("#666666"),
        @Json(name = "#999999") _999999("#999999"),
        @Json(name = "#99ffff") _99ffff("#99ffff"),
        @Json(name = "#9a0000") _9a0000("#9a0000"),
        /**
         * From here the hex begins with a letter, so no underscore is needed.
         */
        @Json(name = "#ccff9a") ccff9a("#ccff9a"),
        @Json(name = "#e6e6e6") e6e6e6("#e6e6e6"),
        @Json(name = "#fe0000") fe0000("#fe0000"),
        @Json(name = "#ff6600") ff6600("#ff6600"),
        @Json(name = "#ffff01") ffff01("#ffff01"),
        @Json(name = "#ffffcd") ffffcd("#ffffcd"),
        @Json(name = "#ffffff") ffffff("#ffffff"),
    }


}
