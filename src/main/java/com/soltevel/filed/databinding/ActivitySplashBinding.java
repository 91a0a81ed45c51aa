/*
 * Wraps the activity_splash layout, whose root must be a FrameLayout, and exposes its
 * fl_ad_container child.
 */
package com.soltevel.filed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.soltevel.filed.R;

/** View binding for activity_splash.xml, written as the build tool would generate it. */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flAdContainer;

    private ActivitySplashBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flAdContainer) {
        this.rootView = rootView;
        this.flAdContainer = flAdContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_splash, null, false);
        // The cast throws ClassCastException if the layout's root is not a FrameLayout. The layout
        // must also contain fl_ad_container, because the field is declared non-null and the lookup
        // result is not checked.
        return new ActivitySplashBinding((FrameLayout) root, root.findViewById(R.id.fl_ad_container));
    }
}
