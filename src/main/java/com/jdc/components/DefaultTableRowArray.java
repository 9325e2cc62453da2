package com.jdc.components;

import java.io.Serializable;

/**
 * One table row: the row's values and the column that holds its id.
 */
public class DefaultTableRowArray implements Serializable {
    private final Object[] row;
    private final int idColumn;

    public DefaultTableRowArray(Object[] row, int idColumn) {
        this.row = row;
        this.idColumn = idColumn;
    }

    public Object[] getRow() {
        return row;
    }

    public int getIdColumn() {
        return idColumn;
    }
}
