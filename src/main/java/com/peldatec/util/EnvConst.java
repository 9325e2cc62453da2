package com.peldatec.util;

/**
 * Process environment variables; each constant reads the variable of its own name.
 */
public enum EnvConst {
    SqlPass,
    SqlPort,
    FbCaramelEnvironment,
    FishbowlDev,
    FishbowlSupport,
    FishbowlHosted;

    /**
     * The variable's value, or an empty string when it is not set.
     */
    public String getString() {
        String value = System.getenv(name());
        return value == null ? "" : value;
    }

    /**
     * Throws NumberFormatException when the variable is unset or not a number.
     */
    public int getInt() {
        return Integer.parseInt(getString());
    }

    public boolean isSet() {
        return !getString().isEmpty();
    }
}
