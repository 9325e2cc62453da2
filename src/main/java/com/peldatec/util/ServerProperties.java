/*
 * Reads settings from JVM system properties by name and falls back to the given default. When a
 * PropertyConst is passed, its own name and default value are used.
 */
package com.peldatec.util;

import com.dortevia.util.PropertyConst;

/**
 * The server's settings, held as JVM system properties.
 */
public final class ServerProperties {

    private ServerProperties() {
    }

    public static String getProperty(PropertyConst property) {
        return getProperty(property.getName(), property.getDefaultValue());
    }

    public static String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
