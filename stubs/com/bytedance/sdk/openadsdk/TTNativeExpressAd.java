// Stand-in for the ad SDK's express (banner) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd):
// its view is the "AD" placeholder at the requested size; render() reports success, then the show.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Interaction type passed with the show: the placeholder opens nothing. */
    private static final int INTERACTION_TYPE_NONE = 0;

    private final float widthDp;
    private final float heightDp;
    private final MediationBaseManager mediationManager;
    private View expressAdView;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        widthDp = slot.getExpressViewAcceptedWidth();
        heightDp = slot.getExpressViewAcceptedHeight();
        mediationManager = new MediationBaseManager(StandIn.ecpmInfo(slot));
        expressAdView = StandIn.placeholder(context, widthDp, heightDp);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        StandIn.MAIN.post(() -> {
            // Nothing is reported for an ad destroyed before its render ran.
            ExpressAdInteractionListener l = listener;
            View view = expressAdView;
            if (l == null || view == null) {
                return;
            }
            l.onRenderSuccess(view, widthDp, heightDp);
            l.onAdShow(view, INTERACTION_TYPE_NONE);
        });
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        listener = null;
        expressAdView = null;
    }
}
