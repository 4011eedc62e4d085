/*
 * Holds one mail recipient as an ID and a type; Moshi maps the fields and the enum constants by
 * their @Json names, so a type string not listed below has no matching constant.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param recipientId recipient_id integer
 * @param recipientType recipient_type string
 */
data class GetCharactersCharacterIdMailRecipient(


    @Json(name = "recipient_id")
    val recipientId: kotlin.Int,

    @Json(name = "recipient_type")
    val recipientType: RecipientType

) {

    /**
     * recipient_type string
     *
     * Values: alliance,character,corporation,mailingList
     */
    @JsonClass(generateAdapter = false)
    enum class RecipientType(val value: kotlin.String){

        @Json(name = "alliance") alliance("alliance"),
        @Json(name = "character") character("character"),
        @Json(name = "corporation") corporation("corporation"),
        /**
         * The wire name keeps its underscore, while the constant is camel case.
         */
        @Json(name = "mailing_list") mailingList("mailing_list");
    }
}

/**
 * Lets the recipient set of the single-mail response reuse this same class.
 */
typealias GetCharactersCharacterIdMailMailIdRecipient = GetCharactersCharacterIdMailRecipient
