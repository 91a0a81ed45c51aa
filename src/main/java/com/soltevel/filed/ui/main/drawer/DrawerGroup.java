/*
 * Holds one drawer group's id, name, items and current choice. DrawerExpandableAdapter reads the
 * choice to check a row and writes it when a row is tapped.
 */
package com.soltevel.filed.ui.main.drawer;

import java.util.ArrayList;
import java.util.List;

/** A drawer group (category, status, date added or sorting) with exactly one selected item. */
public class DrawerGroup {
    public final long id;
    public final String name;
    public final List<DrawerGroupItem> items = new ArrayList<>();
    private final boolean defaultExpandState;
    /**
     * Holds 0 until selectItem is called, so if the group has an item with id 0, that item starts
     * checked.
     */
    private long selectedItemId;

    public DrawerGroup(long id, String name, boolean defaultExpandState) {
        this.id = id;
        this.name = name;
        this.defaultExpandState = defaultExpandState;
    }

    public boolean getDefaultExpandState() {
        return defaultExpandState;
    }

    public long getSelectedItemId() {
        return selectedItemId;
    }

    public void selectItem(long itemId) {
        selectedItemId = itemId;
    }
}
