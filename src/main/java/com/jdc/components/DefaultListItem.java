/*
 * Pairs an int id with any object, both fixed at construction, as a serializable list entry.
 */
package com.jdc.components;

import java.io.Serializable;

public class DefaultListItem implements ListItem, Serializable {
    private final int id;
    private final Object object;

    public DefaultListItem(int id, Object object) {
        this.id = id;
        this.object = object;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Object getObject() {
        return object;
    }
}
