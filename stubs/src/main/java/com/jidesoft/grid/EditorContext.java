/*
 * Stand-in for the JIDE Grids class of this name, which no registry here serves.
 * WhitelistedObjectInputStream uses only its name.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {
    public EditorContext(String name) {
        super(name);
    }
}
