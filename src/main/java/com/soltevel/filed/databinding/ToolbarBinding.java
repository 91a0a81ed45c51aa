/*
 * Wraps a toolbar layout whose root view is the Toolbar itself.
 */
package com.soltevel.filed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding for toolbar.xml, written as the build tool would generate it. */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        Toolbar toolbar = (Toolbar) rootView;
        // The one Toolbar serves as both the root and the toolbar field, so getRoot and toolbar
        // return the same object. A root that is not a Toolbar fails the cast.
        return new ToolbarBinding(toolbar, toolbar);
    }
}
