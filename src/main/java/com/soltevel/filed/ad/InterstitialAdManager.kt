/*
 * Runs a timed full-screen ad loop for the main activity, and only after AdPrivacyGuard reports
 * acceptance. A resume posts a countdown to the main-thread handler. When the countdown fires, it
 * loads one ad through the ad SDK, and a successful load shows that ad at once. Closing the ad
 * clears it and restarts the countdown if the activity is still in front. The shared flags
 * isAdLoading and isAdLoaded stop a second countdown or load while an ad is pending. init must run
 * first, because loads stop early while no activity reference is stored.
 */
package com.soltevel.filed.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.soltevel.filed.MainApplication
import java.lang.ref.WeakReference

/**
 * 插屏广告管理器
 * 
 * 功能说明：
 * 1. 统一管理插屏广告的加载、显示和生命周期
 * 2. 前台时按缓存的等待时长倒计时，到时加载并展示插屏广告
 * 
 * 配置参数：
 * - 广告ID: 104006935
 */
object InterstitialAdManager {
    private const val TAG = "InterstitialAdManager"
    
    // 状态管理
    private var isInterstitialAd = false
    /**
     * Together with isAdLoaded, this moves through loading, then loaded, then cleared on close.
     * While either flag is true, no countdown starts and no new load begins.
     */
    private var isAdLoading = false
    private var isAdLoaded = false
    /**
     * The posted work and the timer check this flag again, because a pause can come between
     * posting and running.
     */
    private var isActivityForeground = false
    
    // 广告管理
    private var mFullScreenVideoAd: TTFullScreenVideoAd? = null
    /**
     * A weak reference, so this singleton does not keep the activity alive. It stays null until
     * init runs with consent given.
     */
    private var mActivityRef: WeakReference<Activity>? = null
    /**
     * Holds the one pending countdown so that pause, restart and destroy can remove it.
     */
    private var showAdRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    
    // 缓存配置
    private var cachedWaitTime = 45L // 默认等待时间，单位秒
    
    /**
     * 初始化插屏广告管理器
     */
    fun init(activity: Activity) {
        // Returning before the reference is stored means that, without acceptance, any later load
        // stops at the activity check.
        if (!AdPrivacyGuard.isAccepted(activity)) return
        mActivityRef = WeakReference(activity)
        Log.d(TAG, "✅ 插屏广告管理器初始化完成")
    }

    /**
     * 当MainActivity进入前台时调用
     * 
     * 当插屏广告正在加载或已加载时，不开始计时
     */
    fun onActivityResume() {
        // Also returns when MainApplication.instance is null.
        if (!AdPrivacyGuard.isAccepted(MainApplication.instance ?: return)) return
        Log.d(TAG, "📱 MainActivity进入前台")
        isActivityForeground = true
        
        // 检查是否有正在加载或已加载的插屏广告
        if (isAdLoading || isAdLoaded) {
            Log.d(TAG, "⚠️ 当前有广告显示或加载中，暂不开始计时，等待广告关闭")
            return
        }
        
        Log.d(TAG, "✅ 当前无广告显示，开始获取广告配置")
        startCountdownOnMainThread()
    }

    /**
     * 在主线程上开始倒计时
     */
    private fun startCountdownOnMainThread() {
        handler.post {
            // Both guards run again at post time, since state may change between the call and the
            // post running.
            if (!isActivityForeground) return@post
            if (isAdLoading || isAdLoaded) return@post
            
            // 启动倒计时
            startCountdownTimer()
        }
    }

    /**
     * 启动倒计时定时器
     */
    private fun startCountdownTimer() {
        // 取消之前的定时器
        showAdRunnable?.let { handler.removeCallbacks(it) }
        
        // 创建新的定时器
        showAdRunnable = Runnable {
            // Checked again when the timer fires, because a manual load may have started during
            // the wait.
            if (isActivityForeground && !isAdLoading && !isAdLoaded) {
                Log.d(TAG, "⏰ 倒计时已到，准备加载插屏广告")
                loadInterstitialAd()
            }
        }
        
        Log.d(TAG, "插屏广告倒计时: ${cachedWaitTime}秒")
        // For example, 45 × 1000 gives a delay of 45000 ms.
        handler.postDelayed(showAdRunnable!!, cachedWaitTime * 1000) // 转换为毫秒
    }

    /**
     * 当MainActivity离开前台时调用
     */
    fun onActivityPause() {
        if (!AdPrivacyGuard.isAccepted(MainApplication.instance ?: return)) return
        Log.d(TAG, "📴 MainActivity进入后台，暂停计时")
        isActivityForeground = false
        // 取消倒计时
        showAdRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * 加载插屏广告
     */
    private fun loadInterstitialAd() {
        val activity = mActivityRef?.get() ?: run {
            Log.e(TAG, "❌ Activity已被销毁")
            return
        }
        
        // This guard also covers calls from manualLoadAd.
        if (isAdLoading || isAdLoaded) {
            Log.d(TAG, "⚠️ 广告正在加载或已加载，跳过")
            return
        }

        // Set before the asynchronous SDK call, so a second trigger during the load returns at the
        // check above.
        isAdLoading = true

        val adSlotId = "104006935"
        
        Log.d(TAG, "🔄 开始加载插屏广告，代码位: $adSlotId")
        loadInterstitialAdWithConfig(activity, adSlotId, cachedWaitTime)
    }

    /**
     * 使用配置加载插屏广告
     */
    private fun loadInterstitialAdWithConfig(activity: Activity, placementId: String, waitTimeSeconds: Long) {
        try {
            Log.d(TAG, "🔄 开始加载插屏广告，代码位: $placementId, 等待时间: ${waitTimeSeconds}秒")
            
            // 每次加载都创建新的TTAdNative对象
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            Log.d(TAG, "✅ 创建新的TTAdNative对象: ${ttAdNative.hashCode()}")

            val adSlot = AdSlot.Builder()
                .setCodeId(placementId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()

            ttAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e(TAG, "❌ 插屏广告加载失败: code=$code, message=$message")
                    // Clearing both flags lets a later trigger load again. No countdown is started
                    // here, so the next one begins on the next onActivityResume.
                    isAdLoading = false
                    isAdLoaded = false
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    Log.d(TAG, "✅ 插屏广告加载成功")
                    ad?.let {
                        mFullScreenVideoAd = it
                        isAdLoading = false
                        // The ad is marked loaded before it is shown, so a resume during display
                        // does not start a timer.
                        isAdLoaded = true

                        // 设置监听广告生命周期
                        it.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                Log.d(TAG, "📺 插屏广告展示")

                                // 打印展示广告的ECPM信息
                                it.mediationManager?.let { mediationManager ->
                                    mediationManager.showEcpm?.let { showEcpm ->
                                        val ecpm = showEcpm.ecpm
                                        val sdkName = showEcpm.sdkName
                                        val slotId = showEcpm.slotId
                                        Log.d(TAG, "💰 广告信息 - ECPM: $ecpm, SDK: $sdkName, SlotId: $slotId")
                                    }
                                }

                            }

                            override fun onAdVideoBarClick() {
                                Log.d(TAG, "👆 插屏广告点击")
                            }

                            override fun onAdClose() {
                                Log.d(TAG, "❌ 插屏广告关闭")
                                // Clearing the ad and the loaded flag lets the guards pass again.
                                // If the activity is in the background, the next onActivityResume
                                // restarts the countdown.
                                mFullScreenVideoAd = null
                                isAdLoaded = false

                                // 广告关闭后，重新开始倒计时
                                if (isActivityForeground) {
                                    Log.d(TAG, "📱 广告已关闭，重新获取配置并开始计时")
                                    startCountdownOnMainThread()
                                }
                            }

                            override fun onVideoComplete() {
                                Log.d(TAG, "✅ 插屏广告播放完成")
                            }

                            override fun onSkippedVideo() {
                                Log.d(TAG, "⏭️ 插屏广告被跳过")
                            }
                        })

                        // The ad is shown as soon as it loads; the timer path has no separate show
                        // step.
                        showInterstitialAd()
                    }
                }

                override fun onFullScreenVideoCached() {
                    Log.d(TAG, "💾 插屏广告缓存完成")
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    Log.d(TAG, "💾 插屏广告缓存完成 (带ad参数)")
                }
            })

        } catch (e: Exception) {
            Log.e(TAG, "❌ 加载插屏广告异常", e)
            // Only the loading flag is reset here.
            isAdLoading = false
        }
    }

    /**
     * 显示插屏广告
     */
    private fun showInterstitialAd() {
        val activity = mActivityRef?.get() ?: run {
            Log.e(TAG, "❌ Activity已被销毁")
            // The ad can no longer be shown; dropping it lets later countdowns and loads run.
            mFullScreenVideoAd = null
            isAdLoaded = false
            return
        }
        val ad = mFullScreenVideoAd ?: run {
            Log.e(TAG, "❌ 广告对象为空")
            return
        }

        try {
            Log.d(TAG, "🎬 显示插屏广告")
            // Marked before the SDK call, and it stays true if the call throws.
            isInterstitialAd = true
            
            // Passes the SDK's custom-scene constant along with the "interstitial_ad" scene label.
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "interstitial_ad")
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ 显示插屏广告异常", e)
        }
    }

    /**
     * 获取是否有插屏广告显示
     */
    fun isInterstitialAd(): Boolean {
        return isInterstitialAd
    }

    /**
     * 设置是否有插屏广告显示
     */
    fun setInterstitialAd(isInterstitialAd: Boolean) {
        this.isInterstitialAd = isInterstitialAd
    }

    /**
     * 销毁插屏广告管理器
     */
    fun destroy() {
        Log.d(TAG, "🗑️ 销毁插屏广告管理器")
        // Cancels the timer and drops the activity reference, so init must run again before any
        // load can succeed.
        showAdRunnable?.let { handler.removeCallbacks(it) }
        mFullScreenVideoAd = null
        mActivityRef = null
        isAdLoading = false
        isAdLoaded = false
        isActivityForeground = false
    }

    /**
     * 手动加载广告
     */
    fun manualLoadAd() {
        Log.d(TAG, "🔧 手动加载插屏广告")
        loadInterstitialAd()
    }

    /**
     * 手动显示广告
     */
    fun manualShowAd() {
        Log.d(TAG, "🔧 手动显示插屏广告")
        // A successful manual load already shows the ad, so this shows the stored ad again while
        // it is still marked loaded.
        if (isAdLoaded) {
            showInterstitialAd()
        } else {
            Log.w(TAG, "⚠️ 广告未加载，无法显示")
        }
    }

    /**
     * 获取广告加载状态
     */
    fun isAdLoaded(): Boolean {
        return isAdLoaded
    }

    /**
     * 获取广告加载中状态
     */
    fun isAdLoading(): Boolean {
        return isAdLoading
    }
}
