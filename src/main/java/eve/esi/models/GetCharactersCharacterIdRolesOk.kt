/*
 * Holds the JSON object with four optional arrays of role names, and tells Moshi how to turn each
 * array element into a Kotlin enum constant and back. Each list property has its own nested enum,
 * and the four enums declare the same 49 constants in the same order, each with the exact JSON
 * string in its @Json annotation. On reading, Moshi matches each JSON key named in a parameter's
 * @Json annotation to that property, then maps every array element to the constant whose @Json
 * name equals it; writing reverses both steps. The class shares no state and needs no call order.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetCharactersCharacterIdRolesOk (

    @Json(name = "roles")
    val roles: kotlin.collections.List<Roles>? = null,

    @Json(name = "roles_at_base")
    val rolesAtBase: kotlin.collections.List<RolesAtBase>? = null,

    @Json(name = "roles_at_hq")
    val rolesAtHq: kotlin.collections.List<RolesAtHq>? = null,

    @Json(name = "roles_at_other")
    val rolesAtOther: kotlin.collections.List<RolesAtOther>? = null

) {

    /**
     *
     *
     * Values: accountTake1,accountTake2,accountTake3,accountTake4,accountTake5,accountTake6,accountTake7,accountant,auditor,communicationsOfficer,configEquipment,configStarbaseEquipment,containerTake1,containerTake2,containerTake3,containerTake4,containerTake5,containerTake6,containerTake7,contractManager,diplomat,director,factoryManager,fittingManager,hangarQuery1,hangarQuery2,hangarQuery3,hangarQuery4,hangarQuery5,hangarQuery6,hangarQuery7,hangarTake1,hangarTake2,hangarTake3,hangarTake4,hangarTake5,hangarTake6,hangarTake7,juniorAccountant,personnelManager,rentFactoryFacility,rentOffice,rentResearchFacility,securityOfficer,skillPlanManager,starbaseDefenseOperator,starbaseFuelTechnician,stationManager,trader
     */
    @JsonClass(generateAdapter = false)
    enum class Roles(val value: kotlin.String){

        @Json(name = "Account_Take_1")
        accountTake1("Account_Take_1"),

        /**
         * The numbered take roles are seven separate constants with no number field, so
         * Account_Take_2 maps only to accountTake2. Code that needs the digit as a value must map
         * the constants itself, and an eighth number in the JSON would not parse until a constant
         * is added.
         */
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

        /**
         * Constants follow the ASCII order of their JSON strings, which is why Account_Take_7
         * comes before Accountant: the underscore sorts below a lowercase a. ordinal, values() and
         * compareTo all follow this order, so inserting a constant in the middle shifts the
         * ordinals of every later constant. Any ordinal that has been stored or compared would
         * then point at a different role.
         */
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
         * The query group and the take group each have seven numbered entries that mirror each
         * other by number, but they are unrelated constants. hangarQuery3 and hangarTake3 are not
         * equal and do not depend on each other.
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

        /**
         * Membership is checked by equality on the constant, so roles?.contains(juniorAccountant)
         * is true only for this exact constant of this enum. A null list gives null rather than
         * false with the safe call, so an absent key and a missing role need different handling.
         */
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
         * The last constant has no trailing comma and no semicolon because the enum has no body
         * members. A constant added after trader needs a comma here, and any function or property
         * added to the enum would need a semicolon to close the list first.
         */
        @Json(name = "Trader")
        trader("Trader")
    }/**
     *
     *
     * Values: accountTake1,accountTake2,accountTake3,accountTake4,accountTake5,accountTake6,accountTake7,accountant,auditor,communicationsOfficer,configEquipment,configStarbaseEquipment,containerTake1,containerTake2,containerTake3,containerTake4,containerTake5,containerTake6,containerTake7,contractManager,diplomat,director,factoryManager,fittingManager,hangarQuery1,hangarQuery2,hangarQuery3,hangarQuery4,hangarQuery5,hangarQuery6,hangarQuery7,hangarTake1,hangarTake2,hangarTake3,hangarTake4,hangarTake5,hangarTake6,hangarTake7,juniorAccountant,personnelManager,rentFactoryFacility,rentOffice,rentResearchFacility,securityOfficer,skillPlanManager,starbaseDefenseOperator,starbaseFuelTechnician,stationManager,trader
     */
    @JsonClass(generateAdapter = false)
    enum class RolesAtBase(val value: kotlin.String){

        /**
         * RolesAtBase repeats the constants of Roles, but it is a distinct type.
         * RolesAtBase.director is not equal to Roles.director, and neither can be placed in the
         * other's list. To find a role in two lists, compare value or name, for example
         * rolesAtBase?.any { it.value == Roles.director.value }.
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
         * Each enum is checked on its own, so a string missing from RolesAtBase stops the parse of
         * roles_at_base even when Roles declares it. Every change to the constant set must be
         * copied into all four enums to keep them the same.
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
         * This constant and trader in the other enums end their lists in the same way, so every
         * list of 49 ends on the same JSON string. A count check such as RolesAtBase.values().size
         * == Roles.values().size gives a quick sign that the enums have drifted apart.
         */
        @Json(name = "Trader")
        trader("Trader")
    }/**
     *
     *
     * Values: accountTake1,accountTake2,accountTake3,accountTake4,accountTake5,accountTake6,accountTake7,accountant,auditor,communicationsOfficer,configEquipment,configStarbaseEquipment,containerTake1,containerTake2,containerTake3,containerTake4,containerTake5,containerTake6,containerTake7,contractManager,diplomat,director,factoryManager,fittingManager,hangarQuery1,hangarQuery2,hangarQuery3,hangarQuery4,hangarQuery5,hangarQuery6,hangarQuery7,hangarTake1,hangarTake2,hangarTake3,hangarTake4,hangarTake5,hangarTake6,hangarTake7,juniorAccountant,personnelManager,rentFactoryFacility,rentOffice,rentResearchFacility,securityOfficer,skillPlanManager,starbaseDefenseOperator,starbaseFuelTechnician,stationManager,trader
     */
    @JsonClass(generateAdapter = false)
    enum class RolesAtHq(val value: kotlin.String){

        /**
         * RolesAtHq backs the roles_at_hq key only. Moshi decodes each list with the adapter for
         * its own element type, so a fault in this list fails the whole object and does not give a
         * partial result with the other three lists filled in.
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
         * The name of a constant (director) and its value (Director) differ in case, so
         * Roles.valueOf("Director") throws while the JSON string Director parses fine. To turn
         * JSON text into a constant outside Moshi, search values() for a matching value instead of
         * calling valueOf.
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
         * When a constant is added or removed, the Values line in the KDoc above each enum must be
         * edited by hand to stay accurate. The compiler does not check that line against the
         * constants.
         */
        @Json(name = "Trader")
        trader("Trader")
    }/**
     *
     *
     * Values: accountTake1,accountTake2,accountTake3,accountTake4,accountTake5,accountTake6,accountTake7,accountant,auditor,communicationsOfficer,configEquipment,configStarbaseEquipment,containerTake1,containerTake2,containerTake3,containerTake4,containerTake5,containerTake6,containerTake7,contractManager,diplomat,director,factoryManager,fittingManager,hangarQuery1,hangarQuery2,hangarQuery3,hangarQuery4,hangarQuery5,hangarQuery6,hangarQuery7,hangarTake1,hangarTake2,hangarTake3,hangarTake4,hangarTake5,hangarTake6,hangarTake7,juniorAccountant,personnelManager,rentFactoryFacility,rentOffice,rentResearchFacility,securityOfficer,skillPlanManager,starbaseDefenseOperator,starbaseFuelTechnician,stationManager,trader
     */
    @JsonClass(generateAdapter = false)
    enum class RolesAtOther(val value: kotlin.String){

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
         * The same Kotlin name is used in all four enums, so a shared import or a when branch over
         * director has to name the enum type. A when on a RolesAtOther value must list
         * RolesAtOther constants to be exhaustive, or else have an else branch.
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

}
