// Stand-in for the ad SDK's rewarded video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd): valid
// for a while after loading; a show reports the ad shown, then after a short play time the video
// complete, a valid reward and the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                String errorMsg);

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private static final long VALID_MS = 30 * 60 * 1000L;
    private static final int REWARD_TYPE_DEFAULT = 0;
    private static final int REWARD_AMOUNT = 1;

    private final long expirationTimestamp;
    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        expirationTimestamp = System.currentTimeMillis() + VALID_MS;
        mediationManager = new MediationBaseManager(StandIn.ecpmInfo(slot));
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandIn.MAIN.post(l::onAdShow);
        StandIn.MAIN.postDelayed(() -> {
            l.onVideoComplete();
            Bundle extra = new Bundle();
            extra.putInt("reward_extra_key_reward_amount", REWARD_AMOUNT);
            extra.putString("transId", mediationManager.getShowEcpm().getRequestId());
            l.onRewardArrived(true, REWARD_TYPE_DEFAULT, extra);
            l.onAdClose();
        }, StandIn.SHOW_MS);
    }

    /** Epoch milliseconds after which the ad may no longer be shown. */
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
