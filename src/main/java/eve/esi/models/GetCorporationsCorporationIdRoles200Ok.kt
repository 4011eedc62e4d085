/*
 * Models one entry of a JSON response for Moshi: a required integer character id and eight
 * optional lists of role strings, each list typed by its own nested enum. Moshi maps each JSON key
 * to a constructor property through the @Json name on that parameter. It then maps each string
 * inside a list to an enum constant through the @Json name on that constant. The eight enums hold
 * the same 49 strings in the same order, so they differ only as types, and a value from one list
 * cannot go into another list without a conversion. Instances share nothing, no call order
 * applies, and each object is an immutable value compared by content.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds the decoded entry for one character. Only characterId has no default, so Kotlin callers
 * must pass it. A Kotlin-aware Moshi adapter reports an error when character_id is missing or
 * null, and it fills any missing role key with null. A JSON number with a fraction or outside the
 * Int range makes reading fail rather than being truncated. As a data class, equals and hashCode
 * compare characterId and every list element by element, so the same roles in a different order
 * give unequal objects. copy(roles = ...) replaces one list and keeps the others.
 */
data class GetCorporationsCorporationIdRoles200Ok(

  @Json(name = "character_id")
  val characterId: Int,

  @Json(name = "grantable_roles")
  val grantableRoles: List<GrantableRoles>? = null,

  @Json(name = "grantable_roles_at_base")
  val grantableRolesAtBase: List<GrantableRolesAtBase>? = null,

  @Json(name = "grantable_roles_at_hq")
  val grantableRolesAtHq: List<GrantableRolesAtHq>? = null,

  @Json(name = "grantable_roles_at_other")
  val grantableRolesAtOther: List<GrantableRolesAtOther>? = null,

  @Json(name = "roles")
  val roles: List<Roles>? = null,

  @Json(name = "roles_at_base")
  val rolesAtBase: List<RolesAtBase>? = null,

  @Json(name = "roles_at_hq")
  val rolesAtHq: List<RolesAtHq>? = null,

  @Json(name = "roles_at_other")
  val rolesAtOther: List<RolesAtOther>? = null
) {

  @JsonClass(generateAdapter = false)
  enum class GrantableRoles(val value: String) {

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
    /**
     * Placed after all seven Account_Take entries because, by character code, the underscore in
     * "Account_" (95) sorts before the letter a in "Accounta" (97). This keeps ordinal order equal
     * to string order: accountTake7 has ordinal 6 and accountant has ordinal 7.
     */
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
     * The Kotlin name of this constant is director while its wire string is Director, so
     * GrantableRoles.valueOf("Director") throws IllegalArgumentException. Looking a role up by
     * wire string needs a search such as values().first { it.value == s }. toString() likewise
     * returns director, not Director, so code that prints or sends a role as text needs value.
     */
    @Json(name = "Director")
    director("Director"),
    @Json(name = "Factory_Manager")
    factoryManager("Factory_Manager"),
    @Json(name = "Fitting_Manager")
    fittingManager("Fitting_Manager"),
    /**
     * hangarQuery1 has ordinal 24. Each of the four numbered families (Account_Take,
     * Container_Take, Hangar_Query, Hangar_Take) runs from 1 to 7 with no gaps, and the digit
     * appears in both the Kotlin name and the wire string.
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
    trader("Trader");

  }
  /**
   * Decodes grantableRolesAtBase with the same 49 strings as GrantableRoles. The two enums share
   * no supertype, so a GrantableRoles value cannot be added to this list directly. Because both
   * constant names and value strings match, GrantableRolesAtBase.valueOf(g.name) converts one, for
   * example accountant to accountant. That conversion throws only if a constant exists in one enum
   * and not the other.
   */
  @JsonClass(generateAdapter = false)
  enum class GrantableRolesAtBase(val value: String) {

    /**
     * For a check such as grantableRolesAtBase?.contains(GrantableRolesAtBase.accountTake1) ==
     * true, a null list and a list without the constant both give false. The check therefore
     * cannot tell a missing key from an empty grant; testing the list for null first keeps those
     * cases apart.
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
    trader("Trader");

  }
  /**
   * Decodes grantableRolesAtHq. A JSON array [] yields an empty List, while an absent key (through
   * the constructor default) or an explicit JSON null yields null. grantableRolesAtHq.orEmpty()
   * treats all three as no roles when the difference does not matter.
   */
  @JsonClass(generateAdapter = false)
  enum class GrantableRolesAtHq(val value: String) {

    /**
     * Lists keep the array order and any repeats. ["Account_Take_1", "Account_Take_1"] decodes to
     * two accountTake1 elements, so size is 2 and equals against a one-element list is false.
     * toSet() collapses the repeat when only membership matters.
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
     * GrantableRolesAtHq.director and RolesAtHq.director never compare equal, because they are
     * constants of different classes. Comparing their value strings, "Director" with "Director",
     * works across all eight enums.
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
    trader("Trader");

  }
  /**
   * Decodes grantableRolesAtOther. On write, Moshi's default JsonWriter leaves out properties
   * whose value is null. A decoded object with a missing list is therefore written back without
   * that key rather than with null, while an empty list is written as [].
   */
  @JsonClass(generateAdapter = false)
  enum class GrantableRolesAtOther(val value: String) {

    /**
     * To hold these constants in an EnumSet, note that EnumSet.copyOf(list) throws
     * IllegalArgumentException when the list is empty, because it has no element to learn the enum
     * class from. EnumSet.noneOf(GrantableRolesAtOther::class.java) followed by addAll accepts
     * empty lists too.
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
    trader("Trader");

  }
  /**
   * Decodes roles. Tracing {"character_id": 42, "roles": ["Director", "Trader"]}: characterId
   * becomes 42, roles becomes [director, trader] in that order, and the other seven lists stay
   * null because their keys are absent. Had the array held "Unknown_Role", decoding would stop
   * with a JsonDataException naming that element's path rather than dropping it.
   */
  @JsonClass(generateAdapter = false)
  enum class Roles(val value: String) {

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
     * roles?.contains(Roles.director) compares constants, so it matches only elements decoded from
     * exactly "Director". Checks that start from text need to go through value.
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
    trader("Trader");

  }
  /**
   * Decodes rolesAtBase. Lookup by wire string can use a map built once,
   * RolesAtBase.values().associateBy { it.value }, which has 49 entries because no two constants
   * share a value. get("Trader") returns trader and get("trader") returns null, matching the
   * case-sensitive matching Moshi applies when decoding.
   */
  @JsonClass(generateAdapter = false)
  enum class RolesAtBase(val value: String) {

    /**
     * values() returns a new array on each call, in ascending ordinal order starting with
     * accountTake1. Building a lookup map from it once avoids that copy on every lookup.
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
    trader("Trader");

  }
  /**
   * Decodes rolesAtHq. Merging this list with rolesAtBase or rolesAtOther needs a common type,
   * since the three enums are unrelated. For instance, mapping each element to value and
   * collecting into a set turns [director] and [director, trader] into {"Director", "Trader"}.
   */
  @JsonClass(generateAdapter = false)
  enum class RolesAtHq(val value: String) {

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
    trader("Trader");

  }
  /**
   * Decodes rolesAtOther, the last of the eight lists. Each enum is nested directly in the data
   * class, so outside code names it with the outer prefix, as in
   * GetCorporationsCorporationIdRoles200Ok.RolesAtOther.trader.
   */
  @JsonClass(generateAdapter = false)
  enum class RolesAtOther(val value: String) {

    /**
     * accountTake1 has ordinal 0 here as in every enum of this class, so ordinals line up across
     * all eight. Converting by ordinal, as in RolesAtHq.values()[x.ordinal], gives the same
     * constant name only while the eight lists stay identical in order.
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
     * Closing constant with ordinal 48, the highest. sorted() on a rolesAtOther list that contains
     * trader puts it last, and maxOrNull() on such a list returns trader.
     */
    @Json(name = "Trader")
    trader("Trader");

  }
}
