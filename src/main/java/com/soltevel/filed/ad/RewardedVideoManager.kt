/*
 * Keeps at most one rewarded video ad from the TTAdSdk in a process-wide singleton and runs its
 * loading, preloading and showing. Both load paths check privacy consent and the isLoading flag,
 * then ask the SDK for an ad whose material-cached callback stores it in cachedAd with a
 * timestamp. showRewardedVideo attaches an interaction listener to that ad, shows it, and drops it
 * when the ad closes, errors, is skipped or pays out. All paths share cachedAd, isLoading,
 * hasPreloadedAd and preloadTimestamp, so a request must finish or fail before another starts, and
 * nothing can be shown until one has cached an ad.
 */
package com.soltevel.filed.ad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.soltevel.filed.MainApplication

object RewardedVideoManager {

    private const val TAG = "RewardedVideoManager"
    // 默认激励视频位 ID
    private const val PLACEMENT_ID = "YOUR_REWARD_PLACEMENT_ID"
    private const val REWARD_NAME = "金币"
    private const val REWARD_AMOUNT = 10

    /**
     * Returns 0 when no ad is cached; showRewardedVideo treats a timestamp of 0 or less as never
     * expiring.
     */
    fun getExpirationTimestamp(): Long {
        return cachedAd?.expirationTimestamp ?: 0L
    }

    /**
     * Age check based on the local preload time rather than the SDK timestamp. Example: preloaded
     * at 1,000,000 ms and checked at 1,301,000 ms gives 301 s, which is over 300, so expired; at
     * exactly 300 s it is still fresh because the comparison is strict. Integer division drops
     * leftover milliseconds.
     */
    fun isPreloadExpired(expirationSeconds: Long = 300): Boolean {
        if (!hasPreloadedAd || preloadTimestamp == 0L) {
            return true
        }
        val elapsedSeconds = (System.currentTimeMillis() - preloadTimestamp) / 1000
        val isExpired = elapsedSeconds > expirationSeconds
        if (isExpired) {
            Log.w(TAG, "预加载广告已过期: 已加载${elapsedSeconds}秒，过期时间${expirationSeconds}秒")
        }
        return isExpired
    }

    /**
     * The single ad ready to show; every terminal show event and every failed show attempt sets it
     * back to null.
     */
    private var cachedAd: TTRewardVideoAd? = null
    /**
     * Set before each SDK request and reset by its error callback, its cached callback or a
     * synchronous exception.
     */
    private var isLoading = false
    /**
     * Only the preload success callback sets this to true; it blocks further preloads and switches
     * buildRewardVideoAdSlot to PRELOAD.
     */
    private var hasPreloadedAd: Boolean = false
    var cachedPlacementId: String = PLACEMENT_ID
        private set
    private var preloadTimestamp: Long = 0L
    var cachedWaitTime: Long = 30L
        private set
    var CUTTER_REWARD_AMOUNT: Int = -1
    var transId: String = ""
    var showEcpm: MediationAdEcpmInfo? = null
    var preloadExpirationSeconds: Long = 180

    /**
     * The guards run in order: consent, request in flight, ad already cached. Each one reports
     * through the callback before returning. An ad that is already cached is reported as success
     * without being refreshed.
     */
    fun loadRewardedVideo(activity: Activity, onLoadComplete: (Boolean, String?) -> Unit) {
        if (!AdPrivacyGuard.isAccepted(activity)) {
            onLoadComplete(false, "未同意隐私政策")
            return
        }

        if(isLoading){
            onLoadComplete(false, "广告正在加载中")
            return;
        }

        if (cachedAd != null) {
            Log.i(TAG, "广告已缓存，可以直接展示")
            onLoadComplete(true, "广告已缓存")
            return
        }
        this.cachedPlacementId = PLACEMENT_ID
        Log.d(TAG, "开始加载激励视频广告，placementId: $cachedPlacementId")
        performLoadRewardedVideo(activity, onLoadComplete)
    }

    /**
     * isLoading is set before the asynchronous SDK call so that a second request made during the
     * load is rejected. Success is reported from the material-cached callback, not from
     * onRewardVideoAdLoad.
     */
    private fun performLoadRewardedVideo(activity: Activity, onLoadComplete: (Boolean, String?) -> Unit) {
        isLoading = true
        try {
            TTAdSdk.getAdManager()
                .createAdNative(activity)
                .loadRewardVideoAd(buildRewardVideoAdSlot(), object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, errorMsg: String) {
                        isLoading = false
                        Log.e(TAG, "激励视频加载失败: code=$code, message=$errorMsg")
                        cachedAd = null
                        onLoadComplete(false, errorMsg)
                    }

                    // Intermediate step: isLoading stays true until the cached or error callback
                    // arrives.
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                        Log.i(TAG, "激励视频加载成功 - 广告基础信息加载完成")
                    }

                    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                        isLoading = false
                        cachedAd = ad
                        preloadTimestamp = System.currentTimeMillis()
                        Log.i(TAG, "激励视频素材缓存完成")
                        onLoadComplete(true, "广告缓存成功")
                    }

                    // Only the overload that carries the ad stores anything.
                    override fun onRewardVideoCached() {
                    }

                })
        } catch (e: Exception) {
            // A synchronous throw means no listener callback will fire, so the flag and the caller
            // are both handled here.
            isLoading = false
            Log.e(TAG, "加载激励视频异常: ${e.message}")
            onLoadComplete(false, e.message ?: "加载异常")
        }
    }

    /**
     * onClose is called on every path that ends without showing: no consent, no ad, an expired ad
     * or an exception. onReward receives validity, amount, name, eCPM and transaction id.
     */
    fun showRewardedVideo(
        activity: Activity,
        onReward: (Boolean, Int, String?, MediationAdEcpmInfo?, String) -> Unit,
        onClose: () -> Unit
    ) {
        if (!AdPrivacyGuard.isAccepted(activity)) {
            onClose()
            return
        }

        val ad = cachedAd
        if (ad == null) {
            Log.w(TAG, "激励视频未加载")
            onClose()
            return
        }

        // 检查广告是否过期（通过 expirationTimestamp 判断）
        val expirationTimestamp = ad.expirationTimestamp
        // A timestamp of 0 or less skips this check entirely.
        if (expirationTimestamp > 0 && System.currentTimeMillis() > expirationTimestamp) {
            Log.w(TAG, "激励视频已过期")
            cachedAd = null
            hasPreloadedAd = false
            onClose()
            return
        }

        try {
            // The listener is registered before showRewardVideoAd so that it receives every
            // callback of this show.
            cachedAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    Log.i(TAG, "广告展示")
                }

                override fun onAdVideoBarClick() {
                    Log.i(TAG, "广告点击")
                }

                override fun onAdClose() {
                    Log.i(TAG, "广告关闭")
                    cachedAd = null
                    hasPreloadedAd = false
                    onClose()
                }

                override fun onVideoComplete() {
                    Log.i(TAG, "广告播放完成")
                }

                @Deprecated("已废弃")
                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String,
                    errorCode: Int,
                    errorMsg: String
                ) {
                }

                override fun onVideoError() {
                    Log.e(TAG, "广告展示出错")
                    cachedAd = null
                    hasPreloadedAd = false
                    onClose()
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle
                ) {
                    Log.i(TAG, "奖励发放: isValid=$isRewardValid")
                    // The eCPM is read before cachedAd is cleared below, because the ad cannot be
                    // reached once the field is null.
                    val ecpmFromAd = cachedAd?.mediationManager?.showEcpm
                    // Missing extras fall back to the constants. For example, a bundle with no
                    // amount key gives 10.
                    val rewardName = extraInfo.getString("reward_extra_key_reward_name", REWARD_NAME)
                        ?: REWARD_NAME
                    val rewardAmount = extraInfo.getInt("reward_extra_key_reward_amount", REWARD_AMOUNT)
                    val transId = extraInfo.getString("transId") ?: ""
                    Log.i(
                        TAG,
                        "奖励发放成功: name=$rewardName, amount=$rewardAmount, transId=$transId"
                    )
                    // The reward is reported even when isRewardValid is false, so the receiver
                    // must check the flag.
                    onReward(isRewardValid, rewardAmount, rewardName, ecpmFromAd, transId)
                    cachedAd = null
                    hasPreloadedAd = false
                }

                override fun onSkippedVideo() {
                    Log.i(TAG, "用户跳过视频")
                    // The ad stays on screen; onAdClose reports the close.
                    cachedAd = null
                    hasPreloadedAd = false
                }
            })
            cachedAd?.showRewardVideoAd(activity)
        } catch (e: Exception) {
            Log.e(TAG, "展示激励视频异常: ${e.message}")
            cachedAd = null
            hasPreloadedAd = false
            onClose()
        }
    }

    fun hasRewardedVideo(): Boolean {
        return cachedAd != null
    }

    /**
     * This also resets isLoading. A request already in flight can still store an ad when its
     * callback fires later.
     */
    fun clearCache() {
        cachedAd = null
        isLoading = false
        hasPreloadedAd = false
        preloadTimestamp = 0L
    }

    /**
     * Chooses PRELOAD after a successful preload and LOAD otherwise.
     */
    private fun buildRewardVideoAdSlot(): AdSlot {
        val loadType = if (hasPreloadedAd) {
            TTAdLoadType.PRELOAD
        } else {
            TTAdLoadType.LOAD
        }

        val builder = AdSlot.Builder()
            .setCodeId(cachedPlacementId)
            .setAdLoadType(loadType)
        return builder.build()
    }

    /**
     * Uses the application context, so no Activity is needed; every guard returns silently.
     */
    fun preloadRewardedVideo() {
        val application = MainApplication.instance ?: return
        if (!AdPrivacyGuard.isAccepted(application)) {
            return
        }
        if (hasPreloadedAd || isLoading) {
            return
        }
        this.cachedPlacementId = PLACEMENT_ID
        Log.d(TAG, "开始预加载激励视频广告，placementId: $cachedPlacementId")
        performPreloadRewardedVideo()
    }

    /**
     * Unlike the load path, this reports no result. Success only sets the shared fields, and a
     * failure clears hasPreloadedAd so a later preload can try again.
     */
    private fun performPreloadRewardedVideo() {
        val application = MainApplication.instance
        if (application == null) {
            Log.e(TAG, "App 实例为空，无法执行预加载")
            return
        }

        isLoading = true

        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(cachedPlacementId)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build()

            TTAdSdk.getAdManager()
                .createAdNative(application)
                .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, errorMsg: String) {
                        isLoading = false
                        Log.e(TAG, "预加载失败: code=$code, message=$errorMsg")
                        hasPreloadedAd = false
                    }

                    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                        isLoading = false
                        cachedAd = ad
                        preloadTimestamp = System.currentTimeMillis()
                        hasPreloadedAd = true
                        Log.d(TAG, "✅ 预加载激励视频成功")
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {}

                    override fun onRewardVideoCached() {}
                })
        } catch (e: Exception) {
            // A synchronous failure fires no listener, so the flags are reset here.
            isLoading = false
            Log.e(TAG, "预加载异常: ${e.message}")
            hasPreloadedAd = false
        }
    }
}
