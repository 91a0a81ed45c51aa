/*
 * Wraps TTAdSdk setup in two stages. init builds a TTAdConfig and passes it to TTAdSdk.init, then
 * start asks the SDK to start asynchronously and reports back through the caller's callbacks. The
 * isInitialized and isStarted flags gate both stages: start fails before init, a repeated init is
 * ignored, and a repeated start after success answers at once. getAdManager and isSdkReady read
 * the same flags, so callers get null or false until the matching stage has completed. The config
 * carries a custom controller that answers the SDK's device-data and privacy queries with fixed
 * values.
 */
package com.soltevel.filed.ad

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import java.util.HashMap

/**
 * 穿山甲广告 SDK 管理器
 * 功能：统一管理 SDK 的初始化和启动流程
 *
 * 使用方法：
 * 1. 在 Application 的 onCreate 中调用 GromoreAdManager.init(this)
 * 2. 在需要展示广告的地方调用 GromoreAdManager.start()
 * 3. 等待 start 回调成功后，即可调用广告位管理器加载广告
 */
object GromoreAdManager {
    private const val TAG = "GromoreAdManager"

    // 广告应用 ID（默认值）
    private const val APP_ID = "YOUR_APP_ID"

    // 广告应用名称
    private const val APP_NAME = "易下载"

    // 实际使用的广告应用 ID
    private var appId = APP_ID

    // SDK 是否已初始化
    private var isInitialized = false

    // SDK 是否已启动
    private var isStarted = false

    /**
     * 获取 SDK 管理器实例
     * @return TTAdManager 实例，如果 SDK 未初始化则返回 null
     */
    fun getAdManager(): TTAdManager? {
        // Only isInitialized is checked here, so the manager is handed out after init even if
        // start has not yet succeeded.
        return if (isInitialized) {
            TTAdSdk.getAdManager()
        } else {
            Log.w(TAG, "SDK 还未初始化")
            null
        }
    }

    /**
     * 初始化广告 SDK
     * 建议在 Application 的 onCreate 中调用
     *
     * @param context 应用上下文
     * @param appId 广告应用 ID（可选，默认使用常量）
     * @param debug 是否开启调试模式（默认 true）
     */
    fun init(
        context: Context,
        appId: String = APP_ID,
        debug: Boolean = true
    ) {
        // A second init is ignored even when it passes a different appId or debug flag, so the
        // first configuration stays in force.
        if (isInitialized) {
            Log.w(TAG, "SDK 已经初始化过了")
            return
        }

        Log.i(TAG, "开始初始化 Gromore SDK...")
        // The config is passed to TTAdSdk.init before appId and isInitialized are updated, so if
        // init throws, both stay unchanged and a later init call tries again.
        TTAdSdk.init(context, buildConfig(context, appId, debug))
        this.appId = appId
        isInitialized = true

        Log.i(TAG, "Gromore SDK 初始化成功")
    }

    /**
     * 启动 SDK
     * 建议在初始化完成后调用，或者在合适的时机（如隐私政策同意后）调用
     *
     * @param onSuccess 启动成功回调
     * @param onFail 启动失败回调（参数：错误码，错误信息）
     */
    fun start(
        onSuccess: () -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> }
    ) {
        // Before init, onFail receives code -1 synchronously and the SDK is never asked to start.
        if (!isInitialized) {
            Log.e(TAG, "SDK 还未初始化，请先调用 init()")
            onFail(-1, "SDK 还未初始化")
            return
        }

        // isStarted is set only in the success callback. A start call made while an earlier one is
        // still pending therefore also reaches TTAdSdk.start.
        if (isStarted) {
            Log.i(TAG, "SDK 已经启动过了")
            onSuccess()
            return
        }

        Log.i(TAG, "开始启动 Gromore SDK...")
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                isStarted = true
                Log.i(TAG, "Gromore SDK 启动成功, SDK Ready: ${TTAdSdk.isSdkReady()}--版本号:${TTAdSdk.getAdManager().getSDKVersion()}--${TTAdSdk.getMediationManager()}")
                onSuccess()
            }

            override fun fail(code: Int, msg: String) {
                // Clearing the flag lets a later start call retry instead of being
                // short-circuited.
                isStarted = false
                Log.e(TAG, "Gromore SDK 启动失败: code=$code, msg=$msg")
                onFail(code, msg)
            }
        })
    }

    /**
     * 检查 SDK 是否已初始化、已启动且就绪
     */
    fun isSdkReady(): Boolean {
        // Because of short-circuit order, TTAdSdk.isSdkReady is only queried once both local flags
        // are true.
        return isInitialized && isStarted && TTAdSdk.isSdkReady()
    }

    /**
     * 构建 SDK 配置
     */
    private fun buildConfig(
        context: Context,
        appId: String,
        debug: Boolean
    ): TTAdConfig {
        // Each call builds a fresh controller via getTTCustomController, and mediation is switched
        // on for the SDK.
        return TTAdConfig.Builder()
            .appId(appId)
            .appName(APP_NAME)
            .debug(debug)
            .useMediation(true)  // 启用聚合功能
            .allowShowNotify(true)  // 允许SDK向用户展示广告通知栏消息
            .directDownloadNetworkType(4)
            .supportMultiProcess(true)  // 是否支持多进程,true支持
            .customController(getTTCustomController())
            .build()
    }

    private fun getUserInfoForSegment(): MediationConfigUserInfoForSegment {
        val userInfo = MediationConfigUserInfoForSegment()
        userInfo.setUserId("yidu-user")
        userInfo.setGender("unknown")
        userInfo.setChannel("yidu-channel")
        userInfo.setSubChannel("yidu-sub-channel")
        userInfo.setAge(0)
        userInfo.setUserValueGroup("yidu-user-group")
        val exts = HashMap<String, String>()
        exts["app"] = "yidu"
        exts["version"] = "1.0"
        userInfo.setCustomInfos(exts)
        return userInfo
    }

    /**
     * 获取自定义控制器
     */
    private  fun getTTCustomController(): TTCustomController {
        // The controller permits the Android ID, Wi-Fi state and external write, and refuses audio
        // recording. OAID and Android ID values are left to the base class.
        return object : TTCustomController() {
            override fun getDevOaid(): String? {
                // The base-class OAID is logged and then returned, so super.getDevOaid is called
                // twice per query.
                Log.e("getDevOaid", "getDevOaid:${super.getDevOaid()}")
                return super.getDevOaid()
            }
            override fun isCanUseAndroidId(): Boolean {
                return true
            }
            override fun getAndroidId(): String? {
                return super.getAndroidId()
            }
            override fun isCanUseWifiState(): Boolean {
                return true
            }

            override fun isCanUseWriteExternal(): Boolean {
                return true
            }

            override fun isCanUsePermissionRecordAudio(): Boolean {
                return false
            }

            override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
                // The mediation privacy answers leave personalised ads unrestricted and turn
                // programmatic recommendation on.
                return object : MediationPrivacyConfig() {
                    override fun isLimitPersonalAds(): Boolean {
                        return false
                    }

                    override fun isProgrammaticRecommend(): Boolean {
                        return true
                    }
                }
            }
        }
    }

    /**
     * 获取应用 ID
     */
    fun getAppId(): String = appId
}
