/*
 * Shows a full-screen splash ad from the CSJ ad SDK, then leaves the page. onCreate builds the
 * layout and goes full screen, then loadSplashAd puts up a non-cancelable loading dialog and
 * requests the ad. Every outcome ends in jumpToMain: a load or render failure, an exception, a
 * failed display, or the ad's close callback. Because isJumped lets only the first call through,
 * the order in which these callbacks arrive does not matter. The from_background intent extra
 * decides whether the page simply finishes or opens MainActivity first.
 */
package com.soltevel.filed.ad

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.soltevel.filed.R
import com.soltevel.filed.core.utils.UIUtils
import com.soltevel.filed.databinding.ActivitySplashBinding
import com.soltevel.filed.ui.main.MainActivity

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private var loadingDialog: Dialog? = null
    
    private var countdownSeconds = 60
    /**
     * Set once by jumpToMain; several callbacks can fire for one launch, and this flag lets only
     * the first one navigate.
     */
    private var isJumped = false
    /**
     * Bound to the main thread; jumpToMain and onDestroy both clear its pending messages, so
     * nothing posted here runs after the page is left.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mTTAdNative: TTAdNative? = null
    /**
     * Holds the ad once onSplashRenderSuccess accepts it for display; onDestroy sets it and
     * mTTAdNative back to null.
     */
    private var mSplashAd: CSJSplashAd? = null
    /**
     * Passed as the last argument of loadSplashAd, so it is the timeout the SDK applies to this
     * request.
     */
    private val AD_TIME_OUT = 4500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Must run before setupImmersiveMode, which reads binding.root.
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置全屏沉浸式
        setupImmersiveMode()

        // 初始化视图
        initView()
        
        // 加载开屏广告
        loadSplashAd()
    }
    
    /**
     * The insets listener zeroes the root's padding on every insets pass, and the flags let
     * content lay out behind the status bar and hide it, so the ad container can fill the screen.
     */
    private fun setupImmersiveMode() {
        // 让内容延伸到系统栏，实现沉浸式效果
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            // 设置padding为0，让广告填满整个屏幕
            view.setPadding(0, 0, 0, 0)
            // Returned unconsumed, so child views still receive the insets.
            insets
        }
        
        // 设置系统栏为透明/全屏
        window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun initView() {
        // 初始化跳过按钮
        updateSkipButton()
        
        // 启动倒计时
        startCountdown()
    }

    /**
     * The dialog shown here stays up until a callback or the catch block calls dismissLoading.
     */
    private fun loadSplashAd() {
        // 显示加载中的Loading对话框
        showLoading("正在加载...")
        
        try {
            // Width and height are taken in both dp and px because the express view size is
            // requested in dp and the image size in px.
            val widthDp = UIUtils.getScreenWidthDp(this)  // 屏幕宽度（dp）
            val widthPx = UIUtils.getScreenWidthInPx(this)
            val heightPx = UIUtils.getScreenHeight(this)  // 屏幕高度（px）
            val heightDp = UIUtils.px2dip(this, heightPx)  // 屏幕高度（dp）
            
            // 获取TTAdNative
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
            
            // 构建广告请求参数
            // 广告位ID
            val codeId = "104004867"
            
            // 创建AdSlot，参数顺序：codeId, 期望view的width和height, 期望图片的width和height
            // 使用PRELOAD加载策略
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp.toFloat(), heightDp.toFloat())
                .setImageAcceptedSize(widthPx, heightPx)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build()

            // 加载开屏广告
            mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
                // Only logged; display waits for onSplashRenderSuccess.
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                    Log.d(TAG, "开屏广告加载成功")
                }

                // After a failed load no ad will show, so the dialog is closed and the page
                // navigates straight away.
                override fun onSplashLoadFail(error: CSJAdError?) {
                    Log.e(TAG, "开屏广告加载失败: ${error?.msg}")
                    dismissLoading()
                    jumpToMain()
                }

                // This is the only callback that puts an ad on screen.
                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    Log.d(TAG, "开屏广告渲染成功")
                    // 隐藏Loading对话框
                    dismissLoading()

                    // If the page has already navigated or is closing, the rendered ad is not
                    // shown; jumpToMain then does nothing when isJumped is already true.
                    if (ad == null || isJumped || isFinishing) {
                        jumpToMain()
                        return
                    }

                    // Kept in a field only after the guard above passes, so an ad that is skipped
                    // is never stored.
                    mSplashAd = ad
                    
                    // 设置广告监听事件
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(ad: CSJSplashAd?) {
                            Log.d(TAG, "开屏广告展示")
                        }

                        override fun onSplashAdClick(ad: CSJSplashAd?) {
                            Log.d(TAG, "开屏广告点击")
                        }

                        // The normal exit once the ad has been shown, whatever closeType reports.
                        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                            Log.d(TAG, "开屏广告关闭: closeType=$closeType")
                            jumpToMain()
                        }
                    })

                    // 展示开屏广告
                    try {
                        // 清空原有View后将splash添加到View容器当中
                        binding.flAdContainer.removeAllViews()
                        // 展示开屏广告
                        ad.showSplashView(binding.flAdContainer)
                    } catch (e: Exception) {
                        // If display throws, the page moves on instead of staying on an empty
                        // container.
                        Log.e(TAG, "展示开屏广告异常", e)
                        jumpToMain()
                    }
                }

                // Handled the same way as a load failure.
                override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                    Log.e(TAG, "开屏广告渲染失败: ${error?.msg}")
                    dismissLoading()
                    jumpToMain()
                }
            }, AD_TIME_OUT)

        } catch (e: Exception) {
            // Covers exceptions thrown while the SDK is set up and the request is built or sent.
            Log.e(TAG, "加载开屏广告异常", e)
            dismissLoading()
            jumpToMain()
        }
    }

    private fun startCountdown() {
    }

    private fun updateSkipButton() {
    }

    /**
     * Can be called many times by different callbacks; only the first call has any effect.
     */
    internal fun jumpToMain() {
        if (isJumped) return
        isJumped = true
        // Cleared before leaving so that no queued message runs on a finishing activity.
        handler.removeCallbacksAndMessages(null)
        
        // 检查是否从后台返回（intent中的标记）
        val fromBackground = intent.getBooleanExtra("from_background", false)
        
        if (fromBackground) {
            // 从后台返回的广告，直接关闭，回到原来的页面
            Log.d(TAG, "从后台返回的广告，直接关闭")
            // Only finishing returns the user to whatever activity lies under this one in the
            // task.
            finish()
        } else {
            // 首次启动，跳转到主页面
            Log.d(TAG, "首次启动，跳转到登录页")
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing after startActivity keeps the splash page out of the back stack.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mSplashAd = null
        mTTAdNative = null
        // Closing here stops a dialog that is still showing from outliving its activity's window.
        dismissLoading()
    }
    
    /**
     * 显示Loading对话框
     */
    private fun showLoading(message: String = "加载中...") {
        // A dialog cannot be shown for an activity that is finishing or destroyed, so the call
        // returns early.
        if (isFinishing || isDestroyed) {
            return
        }
        
        try {
            // Keeps at most one loading dialog alive at a time.
            dismissLoading() // 先关闭已存在的对话框
            
            // 创建自定义Loading对话框
            val dialog = Dialog(this, R.style.LoadingDialogStyle)
            dialog.setContentView(R.layout.dialog_loading)
            // Back presses and outside taps cannot close it; only dismissLoading can.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            
            // 设置提示文本
            val tvMessage = dialog.findViewById<TextView>(R.id.tvLoadingMessage)
            // If the layout has no view with that id, findViewById returns null and the message is
            // skipped.
            tvMessage?.text = message
            
            // 显示对话框
            dialog.show()
            // Stored only after show succeeds, so if show throws the field stays null.
            loadingDialog = dialog
        } catch (e: Exception) {
            Log.e(TAG, "显示Loading对话框失败: ${e.message}", e)
        }
    }
    
    /**
     * 关闭Loading对话框
     */
    private fun dismissLoading() {
        try {
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                // The reference is cleared even when the dialog was already hidden, so later calls
                // do nothing.
                loadingDialog = null
            }
        } catch (e: Exception) {
            Log.e(TAG, "关闭Loading对话框失败: ${e.message}")
        }
    }
    
    companion object {
        private const val TAG = "SplashActivity"
    }
}
