package com.soltevel.filed.ui.main.drawer;

/** One choice in a drawer group; its id is unique within the group. */
public class DrawerGroupItem {
    public final long id;
    public final String name;

    public DrawerGroupItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
