// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): shows the "AD"
// placeholder in the given container, reports the show, and closes after a short countdown.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Close type reported when the countdown runs out (not skipped by the user). */
    private static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    private SplashAdListener listener;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        View view = StandIn.placeholder(container.getContext(), 0, 0);
        container.addView(view);
        SplashAdListener l = listener;
        if (l != null) {
            l.onSplashAdShow(this);
        }
        StandIn.MAIN.postDelayed(() -> {
            container.removeView(view);
            if (l != null) {
                l.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
            }
        }, StandIn.SHOW_MS);
    }
}
