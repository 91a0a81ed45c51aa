/*
 * Wraps an already inflated content_main view tree. bind casts the root to CoordinatorLayout and
 * resolves five children by id: the add button, the tab strip, the pager and two FrameLayout
 * containers. These are stored in public final fields.
 */
package com.soltevel.filed.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.soltevel.filed.R;

/** View binding for content_main.xml, written as the build tool would generate it. */
public final class ContentMainBinding implements ViewBinding {
    /**
     * Returned by getRoot, and typed as CoordinatorLayout so callers need no cast.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton addFab;

    @NonNull
    public final TabLayout downloadListTabs;

    @NonNull
    public final ViewPager2 downloadListViewpager;

    @NonNull
    public final FrameLayout ivBottomBanner;

    @NonNull
    public final FrameLayout ivTopBanner;

    /**
     * The parameters follow the field order. ivBottomBanner and ivTopBanner share a type, so
     * swapping them would still compile but bind the wrong views.
     */
    private ContentMainBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton addFab, @NonNull TabLayout downloadListTabs,
            @NonNull ViewPager2 downloadListViewpager, @NonNull FrameLayout ivBottomBanner,
            @NonNull FrameLayout ivTopBanner) {
        this.rootView = rootView;
        this.addFab = addFab;
        this.downloadListTabs = downloadListTabs;
        this.downloadListViewpager = downloadListViewpager;
        this.ivBottomBanner = ivBottomBanner;
        this.ivTopBanner = ivTopBanner;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // There is no inflate here. The caller must pass a view whose root is a CoordinatorLayout
        // containing every listed id, because each field is declared non-null and no lookup result
        // is checked.
        return new ContentMainBinding((CoordinatorLayout) rootView,
                rootView.findViewById(R.id.add_fab),
                rootView.findViewById(R.id.download_list_tabs),
                rootView.findViewById(R.id.download_list_viewpager),
                rootView.findViewById(R.id.ivBottomBanner),
                rootView.findViewById(R.id.ivTopBanner));
    }
}
