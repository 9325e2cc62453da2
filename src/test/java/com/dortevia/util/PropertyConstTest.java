/*
 * Checks the property constants' names and default int values: the nexus port default 28292, a
 * theme default equal to the standard theme's id, and 0 for DB_HOST and REGISTER_NAME.
 */
package com.dortevia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peldatec.ui.ThemeConst;

import org.junit.jupiter.api.Test;

class PropertyConstTest {

    @Test
    void defaultsAndTheirNumbers() {
        assertEquals("FBNexusPort", PropertyConst.FB_NEXUS_PORT.getName());
        assertEquals(28292, PropertyConst.FB_NEXUS_PORT.getDefaultIntValue());
        assertEquals(ThemeConst.STANDARD.getId(), PropertyConst.THEME.getDefaultIntValue());
        assertEquals(0, PropertyConst.DB_HOST.getDefaultIntValue());
        assertEquals(0, PropertyConst.REGISTER_NAME.getDefaultIntValue());
    }
}
