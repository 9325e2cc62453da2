package com.peldatec.ui;

/**
 * Client themes; PropertyConst.THEME stores the id.
 */
public enum ThemeConst {
    STANDARD(1);

    private final int id;

    ThemeConst(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
