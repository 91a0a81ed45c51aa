/*
 * Wraps a main_drawer_content view whose root is itself the drawer's RecyclerView.
 */
package com.soltevel.filed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding for main_drawer_content.xml, written as the build tool would generate it. */
public final class MainDrawerContentBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView drawerItemsList;

    private MainDrawerContentBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView drawerItemsList) {
        this.rootView = rootView;
        this.drawerItemsList = drawerItemsList;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static MainDrawerContentBinding bind(@NonNull View rootView) {
        // The root is cast rather than searched, so the same RecyclerView fills both rootView and
        // drawerItemsList. A root of any other type throws ClassCastException.
        RecyclerView list = (RecyclerView) rootView;
        return new MainDrawerContentBinding(list, list);
    }
}
