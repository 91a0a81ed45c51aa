/*
 * Shows a rewarded video ad and adds one to DownloadCountManager's count when the reward is valid.
 * One second after creation, or when the button is tapped, loadAndShowAd runs. If
 * RewardedVideoManager has no ad ready, preloadAd loads one, and its success callback calls
 * loadAndShowAd again to play it. Every manager callback switches to the UI thread before touching
 * views. Closing the ad finishes the activity, and onDestroy clears the manager's cache.
 */
package com.soltevel.filed.ad

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.soltevel.filed.R
import com.soltevel.filed.core.DownloadCountManager

class RewardedVideoActivity : AppCompatActivity() {

    private val TAG = "RewardedVideoActivity"
    private lateinit var btnWatch: Button
    private lateinit var tvStatus: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Kept as a single instance so that onDestroy can remove the same Runnable that postDelayed
     * queued.
     */
    private val autoStart = Runnable { loadAndShowAd() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewarded_video)
        btnWatch = findViewById(R.id.btnWatchAd)
        tvStatus = findViewById(R.id.tvAdStatus)
        progressBar = findViewById(R.id.progressBar)

        btnWatch.setOnClickListener { loadAndShowAd() }

        btnWatch.postDelayed(autoStart, 1000)
    }

    private fun preloadAd() {
        setStatus("广告加载中...")
        // The button is disabled while the load runs, so a tap cannot start a second load; after a
        // failure it stays disabled.
        btnWatch.isEnabled = false
        progressBar.visibility = View.VISIBLE
        RewardedVideoManager.loadRewardedVideo(this) { success, message ->
            runOnUiThread {
                progressBar.visibility = View.GONE
                if (success) {
                    setStatus("广告已就绪，点击观看")
                    btnWatch.isEnabled = true
                    loadAndShowAd()          // 关键：准备好后立即展示
                } else {
                    setStatus("广告加载失败: $message")
                    btnWatch.isEnabled = false
                }
            }
        }
    }
    private fun loadAndShowAd() {
        // Chooses between showing and loading: with no ad ready, control goes to preloadAd, which
        // comes back here once the load succeeds.
        if (!RewardedVideoManager.hasRewardedVideo()) {
            preloadAd()
            return
        }
        // The button is not re-enabled later, because the close callback finishes the activity.
        btnWatch.isEnabled = false
        setStatus("广告展示中...")
        RewardedVideoManager.showRewardedVideo(
            this,
            { isValid, amount, rewardName, info, transId ->
                runOnUiThread {
                    if (isValid) {
                        Log.d(TAG, "获得奖励: $amount $rewardName, transId=$transId")
                        // The count rises only when the manager reports the reward as valid.
                        DownloadCountManager.increment()
                        setStatus("恭喜获得 $amount $rewardName，下载次数+1")
                        Toast.makeText(this, "获得 $amount $rewardName，下载次数+1", Toast.LENGTH_SHORT).show()
                        RewardedVideoManager.preloadRewardedVideo()
                    } else {
                        setStatus("奖励无效: $rewardName")
                    }
                }
            },
            {
                runOnUiThread {
                    setStatus("广告已关闭")
                    RewardedVideoManager.preloadRewardedVideo()
                    finish()      // 关键：关闭Activity，触发 onDestroy
                }
            }
        )
    }


    /**
     * Shows the message on screen and writes the same text to the log.
     */
    private fun setStatus(msg: String) {
        tvStatus.text = msg
        Log.d(TAG, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A screen left within the first second does not start the flow afterwards.
        btnWatch.removeCallbacks(autoStart)
        RewardedVideoManager.clearCache()
    }
}
