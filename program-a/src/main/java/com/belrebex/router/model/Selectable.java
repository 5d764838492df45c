package com.belrebex.router.model;

/**
 * Something that can be picked in a selection screen: its id and its kind ("user", …).
 */
public interface Selectable {

    String getSelectId();

    String getSelectType();
}
