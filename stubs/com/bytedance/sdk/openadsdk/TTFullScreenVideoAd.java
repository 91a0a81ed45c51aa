// Stand-in for the ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd):
// a show reports the ad shown, then after a short play time the video complete and the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        mediationManager = new MediationBaseManager(StandIn.ecpmInfo(slot));
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandIn.MAIN.post(l::onAdShow);
        StandIn.MAIN.postDelayed(() -> {
            l.onVideoComplete();
            l.onAdClose();
        }, StandIn.SHOW_MS);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
