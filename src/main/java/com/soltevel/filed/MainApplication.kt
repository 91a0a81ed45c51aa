/*
 * Sets up the process-wide managers at launch and starts the ad SDK only when privacy consent has
 * already been given.
 */
package com.soltevel.filed

import android.app.Application
import com.soltevel.filed.ad.AdPrivacyGuard
import com.soltevel.filed.ad.AppLifecycleManager
import com.soltevel.filed.ad.GromoreAdManager
import com.soltevel.filed.core.DownloadCountManager

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        DownloadCountManager.init(this)
        AppLifecycleManager.init(this)
        // 已同意隐私政策时直接启动广告 SDK
        if (AdPrivacyGuard.isAccepted(this)) {
            initAdSdkAfterConsent()
        }
    }

    companion object {
        @JvmField
        var instance: MainApplication? = null

        /**
         * 用户同意隐私政策后初始化并启动广告 SDK
         */
        @JvmStatic
        fun initAdSdkAfterConsent() {
            // Does nothing if called before onCreate has stored the instance; otherwise init runs
            // before start.
            val application = instance ?: return
            GromoreAdManager.init(application)
            GromoreAdManager.start()
        }
    }
}
