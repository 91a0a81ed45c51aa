package com.soltevel.filed.ad

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * 应用生命周期管理器
 * 监听应用前台/后台状态，在从后台恢复时显示开屏广告
 *
 * 使用方法：
 * 1. 在 Application 的 onCreate 中调用 AppLifecycleManager.init(this)
 * 2. 可选配置：设置后台时长阈值、排除的 Activity 等
 */
object AppLifecycleManager : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private const val TAG = "AppLifecycle"

    // 后台时长阈值（毫秒），超过此时长才显示广告，默认 45 秒
    private var minBackgroundDuration = 45 * 1000L

    // 是否启用后台广告功能
    private var enableBackgroundAd = true

    // 后台进入时间
    private var backgroundTime = 0L

    // 是否是首次启动（首次启动时不显示广告）
    private var isFirstLaunch = true

    // 当前 Activity
    private var currentActivity: Activity? = null

    // 应用是否在前台
    private var isAppInForeground = false

    // 排除的 Activity 类集合（这些 Activity 不会触发广告）
    private val excludedActivities = mutableSetOf<Class<*>>()

    /**
     * 初始化生命周期监听
     * @param application Application 实例
     */
    fun init(application: Application) {
        // 注册应用前后台监听
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // 注册 Activity 生命周期监听
        application.registerActivityLifecycleCallbacks(this)

        // 默认排除 SplashActivity（避免开屏页本身触发广告）
        excludedActivities.add(SplashActivity::class.java)

        Log.d(TAG, "AppLifecycleManager 初始化完成")
    }

    /**
     * 设置最小后台时长阈值（毫秒）
     * @param duration 毫秒数
     */
    fun setMinBackgroundDuration(duration: Long) {
        // No range check. With 0 or below, every return after the first launch passes the duration
        // check.
        this.minBackgroundDuration = duration
    }

    /**
     * 设置是否启用后台广告功能
     * @param enabled true 启用，false 禁用
     */
    fun setBackgroundAdEnabled(enabled: Boolean) {
        this.enableBackgroundAd = enabled
    }

    /**
     * 添加排除的 Activity（这些 Activity 不会触发广告）
     * @param activityClass Activity 类
     */
    fun addExcludedActivity(activityClass: Class<*>) {
        // Set semantics: adding the same class twice has no effect.
        excludedActivities.add(activityClass)
    }

    /**
     * 应用从后台回到前台时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Log.d(TAG, "📱 应用进入前台")
        // At a cold start no Activity has resumed yet: the app is in the foreground and that start
        // ends the first launch. While the policy is not accepted, isAppInForeground and
        // isFirstLaunch stay as they were.
        if (!AdPrivacyGuard.isAccepted(currentActivity ?: run { isAppInForeground = true; isFirstLaunch = false; return })) {
            return
        }
        // Ignores a second ON_START that arrives without an ON_STOP between them.
        if (isAppInForeground) return

        isAppInForeground = true

        // 计算后台时长
        val backgroundDuration = if (backgroundTime > 0) {
            System.currentTimeMillis() - backgroundTime
        } else {
            0L
        }

        Log.d(TAG, "后台时长: ${backgroundDuration}ms")

        // 判断是否需要显示广告
        if (shouldShowSplashAd(backgroundDuration)) {
            showSplashAd()
        }

        // 标记首次启动结束
        isFirstLaunch = false
    }

    /**
     * 应用从前台进入后台时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Log.d(TAG, "📴 应用进入后台")
        isAppInForeground = false
        backgroundTime = System.currentTimeMillis()
    }

    /**
     * 判断是否应该显示开屏广告
     * @param backgroundDuration 后台时长（毫秒）
     * @return true 显示，false 不显示
     */
    private fun shouldShowSplashAd(backgroundDuration: Long): Boolean {
        // 1. 检查是否是首次启动
        if (isFirstLaunch) {
            Log.d(TAG, "首次启动，不显示广告")
            return false
        }

        // 2. 检查是否启用了后台广告
        if (!enableBackgroundAd) {
            Log.d(TAG, "后台广告功能未启用")
            return false
        }

        // 3. 检查后台时长是否达到阈值
        if (backgroundDuration < minBackgroundDuration) {
            Log.d(TAG, "后台时长不足，不显示广告")
            return false
        }

        // 4. 检查当前 Activity 是否在排除列表中
        val topActivity = currentActivity
        // Matched by exact class, so subclasses of an excluded Activity still trigger the ad.
        if (topActivity != null && excludedActivities.contains(topActivity.javaClass)) {
            Log.d(TAG, "当前Activity在排除列表中: ${topActivity.javaClass.simpleName}")
            return false
        }

        return true
    }

    /**
     * 显示开屏广告
     */
    private fun showSplashAd() {
        val activity = currentActivity
        if (activity != null) {
            Log.d(TAG, "✅ 显示开屏广告")
            // Launch failures are logged and not rethrown, so the foreground callback always
            // completes.
            try {
                val intent = Intent(activity, SplashActivity::class.java)
                intent.putExtra("from_background", true)
                intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } catch (e: Exception) {
                Log.e(TAG, "显示开屏广告失败", e)
            }
        } else {
            Log.w(TAG, "当前Activity为空，无法显示广告")
        }
    }

    // ==================== 应用前后台监听 ====================

    /**
     * 获取应用是否在前台
     * @return true 前台，false 后台
     */
    fun isInForeground(): Boolean {
        return isAppInForeground
    }

    /**
     * 获取当前 Activity
     * @return Activity 或 null
     */
    fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    // ==================== Activity 生命周期监听 ====================

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "Activity Created: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "Activity Started: ${activity.javaClass.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        // The last resumed Activity is used both for the privacy check and as the context that
        // starts SplashActivity.
        currentActivity = activity
        Log.d(TAG, "Activity Resumed: ${activity.javaClass.simpleName}")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "Activity Paused: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "Activity Stopped: ${activity.javaClass.simpleName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only if it is still the current one, so a newer resumed Activity is kept.
        if (currentActivity == activity) {
            currentActivity = null
        }
        Log.d(TAG, "Activity Destroyed: ${activity.javaClass.simpleName}")
    }
}
