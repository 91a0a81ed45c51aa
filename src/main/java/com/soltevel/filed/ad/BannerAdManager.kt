/*
 * Shows SDK express banner ads in caller-supplied containers and reloads them on a timer. A load
 * first checks the privacy guard, then builds an ad slot and asks the SDK for one banner. The
 * first returned ad gets listeners and is rendered. On render success its view replaces the
 * container's children and a BannerAdInfo entry is added to adList. On show, a refresh countdown
 * is posted on the main-thread handler; when it fires, the container's ad is destroyed and loaded
 * again. Every timer and lifecycle call finds its entry by container, so pause, resume and destroy
 * only act once render success has recorded one.
 */
package com.soltevel.filed.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.soltevel.filed.MainApplication
import java.lang.ref.WeakReference

/**
 * Banner 广告管理类
 *
 * 功能：
 * 1. 加载Banner广告（顶部/底部）
 * 2. 广告生命周期管理（加载、销毁）
 * 3. 定时刷新功能
 * 4. 广告尺寸配置
 * 5. Dislike功能
 * 6. Activity生命周期联动（暂停/恢复定时刷新）
 *
 * 使用方式：
 * 1. 加载广告：
 *    fun loadBannerAd(activity: Activity, container: ViewGroup, position: String = "bottom")
 * 2. 自动刷新：
 *    定时刷新已集成在广告加载流程中
 * 3. Activity生命周期（手动管理）：
 *    onPause() 中调用 pauseRefreshTimer(container)
 *    onResume() 中调用 resumeRefreshTimer(container)
 *    onDestroy() 中调用 destroyBannerAd(container)
 */
object BannerAdManager {

    private const val TAG = "BannerAdManager"
    /**
     * Bound to the main looper, so every refresh Runnable runs on the UI thread, and
     * removeCallbacks can cancel it through the same instance kept in refreshTimer.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 存储所有显示中的Banner广告列表
    private val adList = mutableListOf<BannerAdInfo>()

    /**
     * 加载Banner广告
     * @param activity 当前Activity
     * @param container 广告容器
     * @param position 广告位置："top" 或 "bottom"，默认"bottom"
     */
    fun loadBannerAd(
        activity: Activity,
        container: ViewGroup,
        position: String = "bottom"
    ) {
        // 前置检查：隐私协议
        if (!AdPrivacyGuard.isAccepted(activity)) {
            // Without privacy acceptance nothing is requested or logged, and any ad already in the
            // container is left as it is.
            return
        }

        // 根据位置选择placement ID
        val placementId = when (position) {
            "bottom" -> "YOUR_BANNER_BOTTOM_PLACEMENT_ID"
            else -> "YOUR_BANNER_TOP_PLACEMENT_ID"
        }

        // Any position except exactly "bottom" gets the top placement ID, and every load through
        // here passes a fixed 30-second refresh wait on to showBannerView.
        Log.d(TAG, "========== 开始加载 Banner 广告 ==========")
        Log.d(TAG, "广告位置: $position, placementId: $placementId")

        // 使用默认的waitTime值
        val waitTime = 30L

        // 直接使用传入的广告容器加载广告
        loadBannerAdWithConfig(activity, container, position, placementId, waitTime)
    }

    /**
     * 使用广告配置加载广告
     */
    private fun loadBannerAdWithConfig(
        activity: Activity,
        adContainer: ViewGroup,
        position: String,
        placementId: String,
        waitTimeSeconds: Long
    ) {
        // Exceptions thrown while creating the loader, building the slot or sending the request
        // are logged and swallowed; failures reported later by the SDK arrive through onError
        // instead.
        try {
            Log.d(TAG, "🔄 开始加载 Banner 广告，代码位: $placementId")
            Log.d(TAG, "容器: ${adContainer.javaClass.simpleName}")

            // 创建广告对象
            val adNativeLoader: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            Log.d(TAG, "✅ TTAdNative 创建成功")

            // 构建广告请求参数
            val slot = buildBannerAdSlot(activity, adContainer, position, placementId)
            Log.d(TAG, "✅ AdSlot 构建成功")

            // 加载广告
            adNativeLoader.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                // Only logs, with no retry. After a timed refresh, destroyBannerAd has already
                // emptied the container, so it stays empty until some other code loads again.
                override fun onError(code: Int, message: String?) {
                    Log.e(TAG, "========== 广告加载失败 ==========")
                    Log.e(TAG, "错误码: $code")
                    Log.e(TAG, "错误信息: $message")
                }

                // A null list is ignored without a log, an empty one is logged, and only the first
                // ad is shown; the slot asks for one ad.
                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    Log.d(TAG, "========== 广告加载成功 ==========")
                    Log.d(TAG, "广告数量: ${ads?.size ?: 0}")
                    if (ads != null) {
                        if (ads.size > 0) {
                            val ad = ads[0]
                            Log.d(TAG, "✅ 获取第一条广告，开始展示")
                            // 展示广告
                            showBannerView(activity, ad, adContainer, placementId, position, waitTimeSeconds)
                        } else {
                            Log.w(TAG, "❌ 广告列表为空")
                        }
                    }
                }
            })
            Log.d(TAG, "✅ 广告加载请求已发送，等待回调...")
        } catch (e: Exception) {
            Log.e(TAG, "❌ 加载广告异常", e)
        }
    }

    /**
     * 展示广告视图
     */
    private fun showBannerView(
        activity: Activity,
        bannerAd: TTNativeExpressAd?,
        adContainer: ViewGroup?,
        placementId: String = "",
        position: String = "bottom",
        waitTimeSeconds: Long = 30L
    ) {
        // The defaults only matter for callers that omit arguments; the load callback passes all
        // six.
        Log.d(TAG, "==========Banner 开始展示广告 ==========")

        if (adContainer == null) {
            Log.w(TAG, "❌Banner 广告容器为空")
            return
        } else if (bannerAd == null) {
            Log.w(TAG, "❌Banner 广告对象为空")
            return
        }

        Log.d(TAG, "✅ Banner容器和广告对象都有效")

        // 设置广告互动监听器
        bannerAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.d(TAG, "📍 Banner广告被点击")
            }

            // Reading showEcpm twice more below is covered by the null check on it here.
            override fun onAdShow(view: View?, type: Int) {
                Log.d(TAG, "📺 广告展示")

                // 获取广告信息
                val mediationManager = bannerAd.mediationManager
                if (mediationManager != null && mediationManager.showEcpm != null) {
                    val ecpm = mediationManager.showEcpm.ecpm
                    val sdkName = mediationManager.showEcpm.sdkName
                    val slotId = mediationManager.showEcpm.slotId
                    Log.d(TAG, "💰 Banner广告信息 - ECPM: $ecpm, SDK: $sdkName, SlotId: $slotId")
                }

                // 启动定时刷新
                startRefreshTimer(activity, adContainer, position, waitTimeSeconds)
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.e(TAG, "❌ Banner广告渲染失败: $msg (code: $code)")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.d(TAG, "========== 广告渲染成功 ==========")
                Log.d(TAG, "✅ Banner广告尺寸: ${width}x${height}")

                // 获取广告视图并添加到容器
                val expressAdView = bannerAd.expressAdView
                // A banner that arrives after its activity is destroyed is dropped, not tracked.
                if (activity.isDestroyed) {
                    // Because no entry is recorded, a later onAdShow for this ad finds nothing and
                    // schedules no refresh.
                    bannerAd.destroy()
                } else if (expressAdView != null) {
                    Log.d(TAG, "✅ 获取广告视图成功")
                    // Clearing first leaves exactly one ad view in the container, replacing any
                    // earlier ad's view.
                    adContainer.removeAllViews()
                    adContainer.addView(expressAdView)

                    // 添加到列表进行管理
                    adList.add(
                        BannerAdInfo(
                            container = adContainer,
                            ad = bannerAd,
                            activityRef = WeakReference(activity),
                            position = position,
                            placementId = placementId,
                            waitTimeSeconds = waitTimeSeconds
                        )
                    )

                    // Entries are appended even if one already exists for this container, and
                    // container lookups elsewhere use the first match.
                    Log.d(TAG, "✅ 广告已添加到容器，当前列表大小: ${adList.size}")
                } else {
                    Log.w(TAG, "❌ 广告视图为空")
                }
            }
        })

        Log.d(TAG, "✅ 设置交互监听器成功")

        // 设置dislike回调
        bannerAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            // The dislike callbacks only log; choosing a reason does not remove the ad or its
            // entry.
            override fun onShow() {
                Log.d(TAG, "Dislike 面板显示")
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                Log.d(TAG, "用户点击了dislike按钮: $value")
            }

            override fun onCancel() {
                Log.d(TAG, "Dislike 面板取消")
            }
        })

        Log.d(TAG, "✅ 设置dislike回调成功")

        // 渲染广告
        Log.d(TAG, "🎬 调用 render() 渲染广告...")
        // render() only starts rendering; the result comes back through onRenderSuccess or
        // onRenderFail on the listener set above.
        try {
            bannerAd.render()
            Log.d(TAG, "✅ render() 调用成功，等待渲染回调...")
        } catch (e: Exception) {
            Log.e(TAG, "❌ render() 调用失败", e)
        }
    }

    /**
     * 启动定时刷新
     */
    private fun startRefreshTimer(
        activity: Activity,
        adContainer: ViewGroup,
        position: String,
        waitTimeSeconds: Long
    ) {
        // Returns without scheduling if render success has not yet recorded an entry for this
        // container.
        val adInfo = adList.find { it.container == adContainer } ?: return

        // 移除之前的定时器
        adInfo.refreshTimer?.let {
            handler.removeCallbacks(it)
        }

        // 记录开始时间
        adInfo.timerStartTime = System.currentTimeMillis()
        // Resetting elapsed time means a later pause measures from this start rather than adding
        // to an older count.
        adInfo.elapsedTimeMs = 0

        // 创建新的定时器
        val refreshRunnable = Runnable {
            // Checked when the timer fires rather than when it is posted, because the foreground
            // flag can change while the Runnable waits.
            if (!activity.isFinishing && adInfo.isActivityForeground) {
                Log.d(TAG, "⏰ 广告刷新时间到，销毁旧广告并重新加载")
                // 销毁旧广告
                destroyBannerAd(adContainer)
                // 重新加载广告
                loadBannerAd(activity, adContainer, position)
            } else {
                Log.d(TAG, "⚠️ Activity已销毁或进入后台，跳过刷新")
            }
        }

        adInfo.refreshTimer = refreshRunnable
        // The wait is in seconds, so 30 becomes 30000 ms.
        handler.postDelayed(refreshRunnable, waitTimeSeconds * 1000)

        Log.d(TAG, "✅ 已启动${waitTimeSeconds}秒的定时刷新")
    }

    /**
     * 暂停定时刷新（Activity进入后台时调用）
     */
    fun pauseRefreshTimer(container: ViewGroup) {
        // 前置检查：隐私协议
        if (!AdPrivacyGuard.isAccepted(MainApplication.instance ?: return)) {
            // If MainApplication.instance is null, the elvis return leaves the method before the
            // privacy check, the same as a refusal.
            return
        }

        val adInfo = adList.find { it.container == container } ?: return

        // 记录Activity进入后台
        adInfo.isActivityForeground = false

        // 计算已运行时间
        if (adInfo.timerStartTime > 0) {
            // Example: a timer started at T and paused at T+12000 stores 12000 ms elapsed.
            adInfo.elapsedTimeMs = System.currentTimeMillis() - adInfo.timerStartTime
            Log.d(TAG, "⏸️ 已暂停定时刷新，已计时: ${adInfo.elapsedTimeMs}ms (${adInfo.elapsedTimeMs/1000}秒)")
        }

        // 取消Runnable
        adInfo.refreshTimer?.let {
            // The Runnable stays in refreshTimer after removal, so later restarts can still remove
            // it by identity.
            handler.removeCallbacks(it)
        }
    }

    /**
     * 恢复定时刷新（Activity回到前台时调用）
     */
    fun resumeRefreshTimer(container: ViewGroup) {
        // 前置检查：隐私协议
        if (!AdPrivacyGuard.isAccepted(MainApplication.instance ?: return)) {
            return
        }

        val adInfo = adList.find { it.container == container } ?: return
        // If the activity has been garbage collected, the entry is left paused and no timer is
        // posted.
        val activity = adInfo.activityRef.get() ?: return

        // 重置Activity状态
        adInfo.isActivityForeground = true

        // 计算剩余时间
        val totalTimeMs = adInfo.waitTimeSeconds * 1000
        // Continuing the example, 30000 - 12000 leaves 18000 ms to wait.
        val remainingTimeMs = totalTimeMs - adInfo.elapsedTimeMs

        Log.d(TAG, "▶️ 恢复定时刷新")
        Log.d(TAG, "   总等待时间: ${adInfo.waitTimeSeconds}秒")
        Log.d(TAG, "   已计时: ${adInfo.elapsedTimeMs}ms (${adInfo.elapsedTimeMs/1000}秒)")
        Log.d(TAG, "   剩余时间: ${remainingTimeMs}ms (${remainingTimeMs/1000}秒)")

        // Example: 28000 ms elapsed leaves 2000 ms, so the full 30 s starts over. A negative
        // remainder, where more than the wait has already passed, takes this branch too.
        if (remainingTimeMs < 3000) { // 距离刷新不到3秒，重新计时
            Log.d(TAG, "⚠️ 剩余时间小于3秒，重新计时")
            restartRefreshTimer(activity, container, adInfo.position, adInfo.waitTimeSeconds)
        } else {
            Log.d(TAG, "✅ 使用剩余时间继续计时: ${remainingTimeMs/1000}秒")
            restartRefreshTimerWithRemainingTime(activity, container, adInfo.position, remainingTimeMs)
        }
    }

    /**
     * 重新启动定时刷新（完整等待时间）
     */
    private fun restartRefreshTimer(
        activity: Activity,
        adContainer: ViewGroup,
        position: String,
        waitTimeSeconds: Long
    ) {
        // Does the same as startRefreshTimer; only the log text differs.
        val adInfo = adList.find { it.container == adContainer } ?: return

        // 移除之前的定时器
        adInfo.refreshTimer?.let {
            handler.removeCallbacks(it)
        }

        // 记录开始时间
        adInfo.timerStartTime = System.currentTimeMillis()
        adInfo.elapsedTimeMs = 0

        // 创建新的定时器
        val refreshRunnable = Runnable {
            if (!activity.isFinishing && adInfo.isActivityForeground) {
                Log.d(TAG, "⏰ 广告刷新时间到，销毁旧广告并重新加载")
                // 销毁旧广告
                destroyBannerAd(adContainer)
                // 重新加载广告
                loadBannerAd(activity, adContainer, position)
            } else {
                Log.d(TAG, "⚠️ Activity已销毁或进入后台，跳过刷新")
            }
        }

        adInfo.refreshTimer = refreshRunnable
        handler.postDelayed(refreshRunnable, waitTimeSeconds * 1000)

        Log.d(TAG, "✅ 已重新启动${waitTimeSeconds}秒的定时刷新")
    }

    /**
     * 重新启动定时刷新（使用剩余时间）
     */
    private fun restartRefreshTimerWithRemainingTime(
        activity: Activity,
        adContainer: ViewGroup,
        position: String,
        remainingTimeMs: Long
    ) {
        val adInfo = adList.find { it.container == adContainer } ?: return

        // 移除之前的定时器
        adInfo.refreshTimer?.let {
            handler.removeCallbacks(it)
        }

        // 记录开始时间: set back by the time already waited, so the next pause counts all of it
        adInfo.timerStartTime = System.currentTimeMillis() - adInfo.elapsedTimeMs

        // 创建新的定时器
        val refreshRunnable = Runnable {
            if (!activity.isFinishing && adInfo.isActivityForeground) {
                Log.d(TAG, "⏰ 广告刷新时间到，销毁旧广告并重新加载")
                // 销毁旧广告
                destroyBannerAd(adContainer)
                // 重新加载广告
                loadBannerAd(activity, adContainer, position)
            } else {
                Log.d(TAG, "⚠️ Activity已销毁或进入后台，跳过刷新")
            }
        }

        adInfo.refreshTimer = refreshRunnable
        // Example: 12000 ms elapsed, then resumed at R and paused again at R+5000, gives a new
        // elapsed of 17000 ms. The next resume then waits 13000 ms.
        handler.postDelayed(refreshRunnable, remainingTimeMs)

        Log.d(TAG, "✅ 已使用剩余时间${remainingTimeMs/1000}秒重新启动定时刷新")
    }

    /**
     * 销毁Banner广告
     */
    fun destroyBannerAd(container: ViewGroup) {
        // Has no privacy check, unlike pause, resume and destroyAllBannerAds, and the refresh
        // Runnables call it before every reload.
        try {
            val iterator = adList.iterator()
            while (iterator.hasNext()) {
                val adInfo = iterator.next()
                if (adInfo.container == container) {
                    // 移除定时器
                    adInfo.refreshTimer?.let {
                        handler.removeCallbacks(it)
                    }
                    // 销毁广告
                    adInfo.ad?.destroy()
                    // Clearing the container also removes the ad view that onRenderSuccess added.
                    container.removeAllViews()
                    // 从列表中移除
                    iterator.remove()
                    Log.d(TAG, "广告已销毁，当前列表大小: ${adList.size}")
                    // Only the first entry for this container is removed; any later entry for the
                    // same container stays in adList.
                    return
                }
            }
            // Reached when no entry matches, for example when render never succeeded or the ad was
            // already destroyed.
            Log.w(TAG, "未找到对应的广告容器")
        } catch (e: Exception) {
            Log.e(TAG, "销毁广告异常", e)
        }
    }

    /**
     * 销毁所有Banner广告
     */
    fun destroyAllBannerAds() {
        // 前置检查：隐私协议
        if (!AdPrivacyGuard.isAccepted(MainApplication.instance ?: return)) {
            return
        }

        // An exception from any entry skips the remaining entries and the clear, and the list
        // keeps them.
        try {
            for (adInfo in adList) {
                adInfo.refreshTimer?.let {
                    handler.removeCallbacks(it)
                }
                adInfo.ad?.destroy()
                adInfo.container.removeAllViews()
            }
            adList.clear()
            Log.d(TAG, "所有广告已销毁")
        } catch (e: Exception) {
            Log.e(TAG, "销毁所有广告异常", e)
        }
    }

    /**
     * 转换像素到 dp
     */
    private fun pxToDp(context: android.content.Context, px: Int): Float {
        val scale = context.resources.displayMetrics.density
        // Example: 1080 px at density 3.0 gives 360 dp.
        return px / scale
    }

    /**
     * 构建Banner广告 AdSlot
     * @param adContainer 广告容器
     * @param position 广告位置："top" 或 "bottom"
     */
    private fun buildBannerAdSlot(
        context: Activity,
        adContainer: ViewGroup,
        position: String = "bottom",
        placementId: String
    ): AdSlot {
        val screenWidthPx = context.resources.displayMetrics.widthPixels
        val screenWidthDp = pxToDp(context, screenWidthPx)
        // 左右边距
        val padding = 15F
        // The 15 dp margin is taken from both sides, so a 360 dp screen gives a 330 dp banner.
        val bannerAdWidth = screenWidthDp - padding - padding

        // Case is ignored here but not in loadBannerAd. "TOP" therefore gets the top placement and
        // 45 dp, while "BOTTOM" gets the top placement ID with the 150 dp height.
        val slotHeight = when (position.lowercase()) {
            "top" -> 45f
            "bottom" -> 150f // 150dp
            else ->  150f
        }
        Log.d(TAG, "构建广告位 - 位置: $position, ID: $placementId, 宽: ${bannerAdWidth}dp, 高: ${slotHeight}dp")

        // 构建AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(placementId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                bannerAdWidth,  // 广告宽度（dp）
                slotHeight // 广告高度（dp）
            )
            .build()

        return adSlot
    }

    /**
     * 获取当前广告数量
     */
    fun getAdCount(): Int {
        // Counts entries, not containers, so one container can be counted more than once.
        return adList.size
    }

    /**
     * Banner广告信息类
     */
    private data class BannerAdInfo(
        val container: ViewGroup,
        val ad: TTNativeExpressAd?,
        val activityRef: WeakReference<Activity>,
        val position: String,
        val placementId: String = "",
        val waitTimeSeconds: Long = 46,
        var refreshTimer: Runnable? = null,
        var isActivityForeground: Boolean = true,
        var timerStartTime: Long = 0L,
        var elapsedTimeMs: Long = 0L
    )
}
