// Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative): each load delivers
// one ad on the main thread once the SDK has started, and fails before that.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** Code and message of a load made before TTAdSdk.start has succeeded. */
    private static final int NOT_READY_CODE = 4001;
    private static final String NOT_READY_MSG = "SDK has not started";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeout is ignored here, while the real SDK uses it to bound the splash load; the slot is
     * ignored too.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        StandIn.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onSplashLoadFail(new CSJAdError(NOT_READY_CODE, NOT_READY_MSG));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StandIn.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY_CODE, NOT_READY_MSG);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandIn.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY_CODE, NOT_READY_MSG);
                return;
            }
            // Unlike loadRewardVideoAd, no onFullScreenVideoCached callback follows the load here,
            // while the real SDK reports the cached video after loading.
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StandIn.MAIN.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY_CODE, NOT_READY_MSG);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
