/*
 * Wraps the activity_main_drawer layout. inflate creates the view tree without a parent, bind
 * looks up the drawer in an existing tree, and getRoot returns the top view.
 */
package com.soltevel.filed.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.soltevel.filed.R;

/** View binding for activity_main_drawer.xml, written as the build tool would generate it. */
public final class ActivityMainDrawerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** Null in layouts without a drawer. */
    @Nullable
    public final DrawerLayout drawerLayout;

    private ActivityMainDrawerBinding(@NonNull View rootView, @Nullable DrawerLayout drawerLayout) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given here, so the caller must attach the root itself, for example with
        // setContentView.
        return bind(inflater.inflate(R.layout.activity_main_drawer, null, false));
    }

    @NonNull
    public static ActivityMainDrawerBinding bind(@NonNull View rootView) {
        // findViewById returns null when this layout variant has no drawer_layout, and the
        // nullable drawerLayout field allows for that.
        return new ActivityMainDrawerBinding(rootView, rootView.findViewById(R.id.drawer_layout));
    }
}
