/*
 * Holds one entry of a corporation role-change history as Moshi decodes it: a timestamp, the
 * character and issuer ids, the role lists before and after, and a role-type tag. Moshi binds each
 * JSON key to a property through its @Json name, and turns each role or tag string into a nested
 * enum constant by the @Json name on that constant. NewRoles and OldRoles carry the same 49 names
 * but are distinct types, so the two lists compare only after mapping both to value. Moshi has no
 * built-in OffsetDateTime adapter, so the Moshi that reads changedAt needs one registered.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/** 200 ok object */
data class GetCorporationsCorporationIdRolesHistory200Ok (

    /* changed_at string */
    @Json(name = "changed_at")
    val changedAt: OffsetDateTime,

    /* character_id integer */
    @Json(name = "character_id")
    val characterId: Int,

    /* issuer_id integer */
    @Json(name = "issuer_id")
    val issuerId: Int,

    /* new_roles array */
    @Json(name = "new_roles")
    val newRoles: List<NewRoles>,

    /* old_roles array */
    @Json(name = "old_roles")
    val oldRoles: List<OldRoles>,

    /* role_type string */
    @Json(name = "role_type")
    val roleType: RoleType
) {

    @JsonClass(generateAdapter = false)
    enum class NewRoles(val value: String) {
        @Json(name = "Account_Take_1")
        accountTake1("Account_Take_1"),
        @Json(name = "Account_Take_2")
        accountTake2("Account_Take_2"),
        @Json(name = "Account_Take_3")
        accountTake3("Account_Take_3"),
        @Json(name = "Account_Take_4")
        accountTake4("Account_Take_4"),
        @Json(name = "Account_Take_5")
        accountTake5("Account_Take_5"),
        @Json(name = "Account_Take_6")
        accountTake6("Account_Take_6"),
        @Json(name = "Account_Take_7")
        accountTake7("Account_Take_7"),
        @Json(name = "Accountant")
        accountant("Accountant"),
        @Json(name = "Auditor")
        auditor("Auditor"),
        @Json(name = "Communications_Officer")
        communicationsOfficer("Communications_Officer"),
        @Json(name = "Config_Equipment")
        configEquipment("Config_Equipment"),
        @Json(name = "Config_Starbase_Equipment")
        configStarbaseEquipment("Config_Starbase_Equipment"),
        @Json(name = "Container_Take_1")
        containerTake1("Container_Take_1"),
        @Json(name = "Container_Take_2")
        containerTake2("Container_Take_2"),
        @Json(name = "Container_Take_3")
        containerTake3("Container_Take_3"),
        @Json(name = "Container_Take_4")
        containerTake4("Container_Take_4"),
        @Json(name = "Container_Take_5")
        containerTake5("Container_Take_5"),
        @Json(name = "Container_Take_6")
        containerTake6("Container_Take_6"),
        @Json(name = "Container_Take_7")
        containerTake7("Container_Take_7"),
        @Json(name = "Contract_Manager")
        contractManager("Contract_Manager"),
        @Json(name = "Diplomat")
        diplomat("Diplomat"),
        @Json(name = "Director")
        director("Director"),
        @Json(name = "Factory_Manager")
        factoryManager("Factory_Manager"),
        @Json(name = "Fitting_Manager")
        fittingManager("Fitting_Manager"),
        /**
         * Constants run in alphabetical order of wire name, and ordinal and compareTo follow that
         * order: accountTake1 is 0, accountant is 7 and auditor is 8. Inserting a constant shifts
         * every ordinal after it.
         */
        @Json(name = "Hangar_Query_1")
        hangarQuery1("Hangar_Query_1"),
        @Json(name = "Hangar_Query_2")
        hangarQuery2("Hangar_Query_2"),
        @Json(name = "Hangar_Query_3")
        hangarQuery3("Hangar_Query_3"),
        @Json(name = "Hangar_Query_4")
        hangarQuery4("Hangar_Query_4"),
        @Json(name = "Hangar_Query_5")
        hangarQuery5("Hangar_Query_5"),
        @Json(name = "Hangar_Query_6")
        hangarQuery6("Hangar_Query_6"),
        @Json(name = "Hangar_Query_7")
        hangarQuery7("Hangar_Query_7"),
        /**
         * Each numbered role is its own constant, so turning a number into a constant goes through
         * value: "Hangar_Take_" + 3 matches hangarTake3, and 8 matches nothing.
         */
        @Json(name = "Hangar_Take_1")
        hangarTake1("Hangar_Take_1"),
        @Json(name = "Hangar_Take_2")
        hangarTake2("Hangar_Take_2"),
        @Json(name = "Hangar_Take_3")
        hangarTake3("Hangar_Take_3"),
        @Json(name = "Hangar_Take_4")
        hangarTake4("Hangar_Take_4"),
        @Json(name = "Hangar_Take_5")
        hangarTake5("Hangar_Take_5"),
        @Json(name = "Hangar_Take_6")
        hangarTake6("Hangar_Take_6"),
        @Json(name = "Hangar_Take_7")
        hangarTake7("Hangar_Take_7"),
        @Json(name = "Junior_Accountant")
        juniorAccountant("Junior_Accountant"),
        @Json(name = "Personnel_Manager")
        personnelManager("Personnel_Manager"),
        @Json(name = "Rent_Factory_Facility")
        rentFactoryFacility("Rent_Factory_Facility"),
        @Json(name = "Rent_Office")
        rentOffice("Rent_Office"),
        @Json(name = "Rent_Research_Facility")
        rentResearchFacility("Rent_Research_Facility"),
        @Json(name = "Security_Officer")
        securityOfficer("Security_Officer"),
        @Json(name = "Skill_Plan_Manager")
        skillPlanManager("Skill_Plan_Manager"),
        @Json(name = "Starbase_Defense_Operator")
        starbaseDefenseOperator("Starbase_Defense_Operator"),
        @Json(name = "Starbase_Fuel_Technician")
        starbaseFuelTechnician("Starbase_Fuel_Technician"),
        @Json(name = "Station_Manager")
        stationManager("Station_Manager"),
        @Json(name = "Trader")
        trader("Trader")
    }


    /**
     * This enum must mirror NewRoles name for name and in the same order. A role added only to
     * NewRoles would decode in newRoles, but the same string would throw in oldRoles. Because the
     * two enums match, OldRoles.auditor.ordinal equals NewRoles.auditor.ordinal, and both are 8.
     */
    @JsonClass(generateAdapter = false)
    enum class OldRoles(val value: String) {
        /**
         * To find values present in newRoles but not in oldRoles, map both lists to value and
         * compare them. For example, old [Auditor] and new [Auditor, Trader] leave Trader as the
         * only new value.
         */
        @Json(name = "Account_Take_1")
        accountTake1("Account_Take_1"),
        @Json(name = "Account_Take_2")
        accountTake2("Account_Take_2"),
        @Json(name = "Account_Take_3")
        accountTake3("Account_Take_3"),
        @Json(name = "Account_Take_4")
        accountTake4("Account_Take_4"),
        @Json(name = "Account_Take_5")
        accountTake5("Account_Take_5"),
        @Json(name = "Account_Take_6")
        accountTake6("Account_Take_6"),
        @Json(name = "Account_Take_7")
        accountTake7("Account_Take_7"),
        @Json(name = "Accountant")
        accountant("Accountant"),
        @Json(name = "Auditor")
        auditor("Auditor"),
        @Json(name = "Communications_Officer")
        communicationsOfficer("Communications_Officer"),
        @Json(name = "Config_Equipment")
        configEquipment("Config_Equipment"),
        @Json(name = "Config_Starbase_Equipment")
        configStarbaseEquipment("Config_Starbase_Equipment"),
        @Json(name = "Container_Take_1")
        containerTake1("Container_Take_1"),
        @Json(name = "Container_Take_2")
        containerTake2("Container_Take_2"),
        @Json(name = "Container_Take_3")
        containerTake3("Container_Take_3"),
        @Json(name = "Container_Take_4")
        containerTake4("Container_Take_4"),
        @Json(name = "Container_Take_5")
        containerTake5("Container_Take_5"),
        @Json(name = "Container_Take_6")
        containerTake6("Container_Take_6"),
        @Json(name = "Container_Take_7")
        containerTake7("Container_Take_7"),
        @Json(name = "Contract_Manager")
        contractManager("Contract_Manager"),
        @Json(name = "Diplomat")
        diplomat("Diplomat"),
        /**
         * The data class equals compares newRoles and oldRoles as ordered lists. The same roles in
         * a different order, such as [Director, Trader] against [Trader, Director], make two
         * records unequal.
         */
        @Json(name = "Director")
        director("Director"),
        @Json(name = "Factory_Manager")
        factoryManager("Factory_Manager"),
        @Json(name = "Fitting_Manager")
        fittingManager("Fitting_Manager"),
        @Json(name = "Hangar_Query_1")
        hangarQuery1("Hangar_Query_1"),
        @Json(name = "Hangar_Query_2")
        hangarQuery2("Hangar_Query_2"),
        @Json(name = "Hangar_Query_3")
        hangarQuery3("Hangar_Query_3"),
        @Json(name = "Hangar_Query_4")
        hangarQuery4("Hangar_Query_4"),
        @Json(name = "Hangar_Query_5")
        hangarQuery5("Hangar_Query_5"),
        @Json(name = "Hangar_Query_6")
        hangarQuery6("Hangar_Query_6"),
        @Json(name = "Hangar_Query_7")
        hangarQuery7("Hangar_Query_7"),
        @Json(name = "Hangar_Take_1")
        hangarTake1("Hangar_Take_1"),
        @Json(name = "Hangar_Take_2")
        hangarTake2("Hangar_Take_2"),
        @Json(name = "Hangar_Take_3")
        hangarTake3("Hangar_Take_3"),
        @Json(name = "Hangar_Take_4")
        hangarTake4("Hangar_Take_4"),
        @Json(name = "Hangar_Take_5")
        hangarTake5("Hangar_Take_5"),
        @Json(name = "Hangar_Take_6")
        hangarTake6("Hangar_Take_6"),
        /**
         * Moshi matches the exact string, so case matters: "hangar_take_7" does not decode to
         * hangarTake7.
         */
        @Json(name = "Hangar_Take_7")
        hangarTake7("Hangar_Take_7"),
        @Json(name = "Junior_Accountant")
        juniorAccountant("Junior_Accountant"),
        @Json(name = "Personnel_Manager")
        personnelManager("Personnel_Manager"),
        @Json(name = "Rent_Factory_Facility")
        rentFactoryFacility("Rent_Factory_Facility"),
        @Json(name = "Rent_Office")
        rentOffice("Rent_Office"),
        @Json(name = "Rent_Research_Facility")
        rentResearchFacility("Rent_Research_Facility"),
        @Json(name = "Security_Officer")
        securityOfficer("Security_Officer"),
        @Json(name = "Skill_Plan_Manager")
        skillPlanManager("Skill_Plan_Manager"),
        @Json(name = "Starbase_Defense_Operator")
        starbaseDefenseOperator("Starbase_Defense_Operator"),
        @Json(name = "Starbase_Fuel_Technician")
        starbaseFuelTechnician("Starbase_Fuel_Technician"),
        @Json(name = "Station_Manager")
        stationManager("Station_Manager"),
        /**
         * This is the last OldRoles constant. Adding a role after it needs a comma here, and the
         * same addition at the end of NewRoles keeps the ordinals aligned.
         */
        @Json(name = "Trader")
        trader("Trader")
    }


    /**
     * The eight tags come from two prefixes, roles and grantable_roles, each either plain or
     * followed by _at_hq, _at_base or _at_other. Exactly one tag decodes per record, and an
     * unlisted tag throws, as with the role enums.
     */
    @JsonClass(generateAdapter = false)
    enum class RoleType(val value: String) {
        @Json(name = "grantable_roles")
        grantableRoles("grantable_roles"),
        @Json(name = "grantable_roles_at_base")
        grantableRolesAtBase("grantable_roles_at_base"),
        @Json(name = "grantable_roles_at_hq")
        grantableRolesAtHq("grantable_roles_at_hq"),
        @Json(name = "grantable_roles_at_other")
        grantableRolesAtOther("grantable_roles_at_other"),
        /**
         * The plain roles tag is a prefix of rolesAtBase, rolesAtHq and rolesAtOther, so a
         * startsWith("roles") check matches all four; whole values or constants tell them apart.
         */
        @Json(name = "roles")
        roles("roles"),
        @Json(name = "roles_at_base")
        rolesAtBase("roles_at_base"),
        @Json(name = "roles_at_hq")
        rolesAtHq("roles_at_hq"),
        /**
         * This is the last constant; RoleType.values() returns the eight tags in declared order,
         * with the grantable ones first.
         */
        @Json(name = "roles_at_other")
        rolesAtOther("roles_at_other")
    }

}
