/*
 * Stand-in for the JIDE Grids class of this name, which no registry here serves.
 * WhitelistedObjectInputStream uses only its name.
 */
package com.jidesoft.grid;

import java.io.Serializable;

public abstract class Property implements Serializable {
}
