// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (net.cachapa.expandablelayout, not served).
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that shows (expanded) or hides (collapsed) its content, without animation. It starts
 * in the state its visibility gives: android:visibility="gone" starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
