/*
 * Catalogues user-facing errors, pairing each numeric code with a message pattern whose {n}
 * placeholders are filled from arguments by code outside this enum. Codes are grouped by hundreds:
 * general errors from 100, database from 201, UOM from 301, saving from 401, orders and duplicates
 * from 501, numeric and item rules from 601, miscellaneous from 700 and integration from 800.
 * Every code listed is distinct. getCode and getRSCode expose the number as an int or a decimal
 * string, and getMsg returns the raw pattern.
 */
package com.dortevia.util.exception;

/**
 * Error codes
 * <p/>
 */
public enum CodeErrorConst {
    UNKNOWN(100, "An unknown error has occurred."),

    MISSING_INFORMATION(101, "{0} {1} is missing information. {2}"),
    MISSING_INFORMATION_LISTED(102, "{0} {1} is missing the following information: {2}."),
    BROWSER_LOAD_ERROR(103, "Unable to load the browser with URL {0}."),
    NULL_ERROR(104, "{0} fatal error."),
    INFORMATION_TOO_LONG(105, "{0} column {1} is longer than the allowed length of {2} characters."),
    /**
     * UtilXML raises this code for marshalling and unmarshalling failures, and the pattern offers
     * two slots, {0} and {1}.
     */
    XML_PARSING(106, "XML could not be parsed. {0} {1}"),
    SERVICE_START(107, "{0} service failed to start. {1}"),
    AUTO_UPDATE(108, "{0} is unable to auto update the client. {1}"),
    NOT_FOUND(109, "{0} not found. {1}"),
    UNABLE_TO_PRINT(110, "Unable to print {0} {1}."),
    /**
     * Placeholders refer to argument positions, not order of appearance. A pattern may skip or
     * reorder indexes, as here where {1} comes before {0}, so callers place each value at the
     * index the pattern reads.
     */
    ACCESS_DENIED(111, "You do not have access to {1} {0} {2}."),
    INVALID_STATE(112, "{0} is in an invalid state. {1}"),
    COMMUNICATION(113, "Unable to setup communication with {0}. {1}"),
    INVALID(114, "{0} is invalid."),
    NUMBER_TOO_LARGE(115, "{0} column {1} is greater than the allowed limit of {2}."),
    NUMBER_TOO_SMALL(116, "{0} column {1} is less than the allowed limit of {2}."),
    INVALID_INFORMATION(117, "{0} {1} has invalid information. {2}"),
    INVALID_INFORMATION_LISTED(118, "The following information on {0} {1} is invalid: {2}."),
    REQUIRED(119, "{0} {1} is required. {2}"),

    DB_CONNECTION(201, "Error establishing connection to database."),
    DB_RETRIEVE(202, "Unable to retrieve {0} {1} because of database error."),
    DB_SAVE(203, "Unable to save {0} {1} to database."),
    DB_DUPLICATE(204, "Duplicate {0} {1} found."),
    DB_DELETE(205, "Unable to delete {0} from database."),
    DB_NULL(206, "Unable to save null object of type {0}."),
    DB_PATH(207, "Unable to find database file."),
    DB_CREATION(208, "Unable to create new database."),
    DB_UNABLE_TO_FIND(209, "Unable to find {0} in database."),
    DB_OUT_OF_DATE(210, "Unable to save {0} {1} to the database. Data is out of date. Please reload."),
    DB_DEPENDENCIES(211, "Unable to delete {0} from database because it is in use by other modules. {1}"),
    DB_COUNTRY(212, "This database is meant for a different country version of Stockwise."),
    DB_OUT_OF_DATE_AUTO_REFRESH(213, "Unable to save {0} {1} to the database."),
    /**
     * Doubled apostrophes are MessageFormat's escape for a single apostrophe. This pattern reads
     * indexes 1 to 4 and never uses {0}.
     */
    DB_NEWER_VERSION(214, "The database''s version {2}-{1} is greater than the server''s version {4}-{3}."),
    DB_FAILED_EXECUTE(215, "Query failed to execute. {1}"),
    DB_SAVE_MESSAGE(216, "Unable to save {0} {1} to database. {2}."),

    UOM_MISSING(301, "{0} {1} missing UOM."),
    UOM_CONV_MISSING(302, "{0} {1} missing UOM conversion."),
    UOM_CONV_MISSING_TO_AND_FROM(303, "{0} {1} missing UOM conversion from \"{2}\" to \"{3}\"."),
    UOM_CONV_MISSING_SOURCE(304, "{0} {1} missing UOM conversion on \"{2}\"."),
    UOM_INACTIVE(305, "UOM \"{2}\" on {0} {1}  is inactive."),
    UOM_WRONG(306, "{0} {1} has an incorrect {2} UOM."),
    UOM_CONV_FAIL(307, "Unable to convert {1} based on UOM in {0}."),

    /**
     * {0} appears twice, so both spots show the same argument.
     */
    SAVE_OUT_OF_DATE(401, "{0} is out of date. Please reload the {0}."),
    SAVE_FINISHED_GOOD(402, "{0} is required for a stage."),
    QUANTITY_INVALID(403, "{0} has an invalid quantity."),
    LAST_ACTIVE_LOCATION(404, "A location group must have at least one active {1} location type."),
    MISSING_DEFAULT_VENDOR(405, "{0} # {1} cannot be Drop Shipped. An active vendor must be set first."),

    ORDER_NO_VOID_INV_MODIFIED(501, "Unable to void {0}. Inventory has been modified."),
    DUPLICATE_NUM(502, "Duplicate {0} number."),
    OVER_PICK_INSUFFICIENT_INVENTORY(503, "Unable to over pick the item. Not enough inventory available."),
    DUPLICATE_VALUE(504, "Duplicate {0} {1} \"{2}\"."),

    MUST_BE_POSITIVE(601, "{0} {1} must be a positive number (zero or greater)."),
    MUST_HAVE_ITEM(602, "{0} must have at least one item."),
    MUST_HAVE_ALL_ITEMS(603, "{0} must have at least one finished good and one raw good, or at least one repair item."),
    INACTIVE(604, "{0} is inactive."),
    MUST_BE_POSITIVE_NOT_ZERO(605, "{0} {1} must be a positive number (greater than zero)."),

    /**
     * Codes jump from 700 to 702; no constant in this enum uses 701.
     */
    MONEY_MULTIPLY(700, "Unable to multiply {0} with {1}."),
    JASPER(702, "Unable to populate report: {1}."),
    IN_USE(703, "{0} is in use in other modules."),
    NOT_INVENTORY(704, "Can only monitor an inventory type part."),
    LOOP(705, "A loop was found in the {0}(s)."),
    PERCENTAGE_ERROR(706, "Cannot have a percentage greater than 100 or less than 0 for {0} {1}."),
    WRONG_IMPORT(707, "\"{1}\" is a {0} and cannot be modified through this import."),
    /**
     * Uses three slots, with {2} placed after "at" to tell when the other connection began.
     */
    QB_CONCURRENT_CONNECTION(708, "Export/Import in progress; {1} started connecting to {0} at {2}."),
    QB_NOT_CONNECTED(709, "{0} must be configured before a connection can be made."),
    /**
     * Only the second argument is shown, so whatever is passed at index 0 does not appear in this
     * message.
     */
    FREE_MESSAGE(710, "{1}"),
    ASSOC_PRICE_TYPE_IN_USE(711, "{0} {1} is in use and cannot be deleted."),
    QB_HAS_DUPLICATE_NAME(712, "Rename the Stockwise {0} \"{1}\", QuickBooks already has a currency called \"{1}\" with a different currency code."),
    QB_HAS_DUPLICATE_CODE(713, "Rename the Stockwise {0} \"{1}\", QuickBooks already has a currency with a code of \"{2}\" and a different currency name."),
    DEFAULT(714, "{0} is currently selected as default and cannot be deleted."),
    CLIENT_OUT_OF_DATE(715, "This {0} may have been modified by another user."),
    /**
     * The \n puts the detail in {1} on its own line.
     */
    CANT_AUTO_COMMIT(716, "The pick could not be automatically committed. \n{1}"),
    CANT_AUTO_FINISH(717, "The pick could not be automatically finished."),
    DEFAULT_INACTIVE(718, "{0} is currently selected as default and cannot be inactivated."),

    INTEGRATION_GENERIC_ERROR(800, "Unable to integrate with the {0} server:\n {1}."),
    INTEGRATION_LOGIN_ERROR(801, "Cannot login to {0}. Invalid username or password.");


    /**
     * Set only by the constructor; the enum has no setter.
     */
    private int code;
    private String msg;

    CodeErrorConst(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets rs code.
     *
     * @return the rs code
     */
    public String getRSCode() {
        // Decimal form of code; for example, XML_PARSING gives "106".
        return Integer.toString(code);
    }

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }
}
