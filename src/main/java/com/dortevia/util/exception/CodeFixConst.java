/*
 * Holds suggested remedies for specific failures, each keyed by an eight-digit number, and getFix
 * looks one up. The lookup scans the constants and returns the first whose code equals the
 * argument, or an empty string. Since all sixteen codes differ, at most one can match.
 */
package com.dortevia.util.exception;

/**
 * The type Code fix const.
 *
 */
public enum CodeFixConst {

    FIX_50100100(50100100, "Call support at 1-800-555-0199."),
    FIX_50101108(50101108, "Try to auto update at a later time or update from the installer."),
    FIX_50103201(50103201, "Check the path to the database file and make sure Firebird is running and not being blocked by a firewall (port 3050)."),
    FIX_50103207(50103207, "Make sure the path to the database file is correct and the database file exists."),
    FIX_50103208(50103208, "Make sure the path to the database file points to an empty database file."),
    FIX_50210304(50210304, "Search for open orders with this part. Find which items have UOM Conversions that don't exist. Either delete those items or recreate those UOM Conversions."),
    FIX_50231402(50231402, "Change the BOM(s) that require this BOM item as a stage. Use a different part or remove the stage."),
    FIX_50310102(50310102, "Please enter the data that is noted as missing and try again."),
    FIX_50310204(50310204, "Address names must be unique. Please use a different address name."),
    /**
     * Same text as FIX_50310102, under a distinct code.
     */
    FIX_50311102(50311102, "Please enter the data that is noted as missing and try again."),
    FIX_50311204(50311204, "You may only have one default address information per type."),
    FIX_50410502(50410502, "Change the order number. Check auto-numbering."),
    FIX_50510204(50510204, "Change the order number."),
    FIX_50511302(50511302, "Double check all the Pick Items on this and make sure there is a UOM Conversion between the Pick Item and the Part. There must also be a UOM Conversion between the Pick Item and the Order Item."),
    FIX_50718205(50718205, "Try renaming or deactivating the user."),
    /**
     * The trailing comma before the semicolon is legal Java and adds no constant.
     */
    FIX_50710701(50710701, "Try recompiling the report with the current Stockwise version of iReport."),;
    /**
     * Set only by the private constructor.
     */
    private int code;
    private String msg;

    private CodeFixConst(int code, String msg) {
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
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Gets the fix message for a code.
     *
     * @param code the code
     * @return the fix message, or an empty string if none matches
     */
    public static String getFix(int code) {
        // values() returns a fresh array on each call, so every lookup copies the constants and
        // then walks them in declaration order.
        for (CodeFixConst fix : CodeFixConst.values()) {
            if (code == fix.getCode()) {
                // For example, getFix(50101108) returns the auto-update advice of FIX_50101108.
                return fix.getMsg();
            }
        }
        // A code with no constant, such as 106, yields "", so callers can concatenate the result
        // without a null check.
        return "";
    }



}
