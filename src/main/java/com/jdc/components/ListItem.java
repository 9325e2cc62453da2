package com.jdc.components;

/**
 * An entry of a list or combo box: an id and the object it shows.
 */
public interface ListItem {
    int getId();

    Object getObject();
}
