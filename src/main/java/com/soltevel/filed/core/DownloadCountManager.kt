/*
 * Keeps a per-day download counter in private SharedPreferences. init must run first, because
 * every other method reads the lateinit prefs. checkAndResetIfNewDay sets the count to 0 when the
 * stored date differs from today, increment adds one and stamps today's date, and consume takes
 * one away only while the count is above zero. Writes use apply, so they change the in-memory
 * values at once and reach disk in the background.
 */
package com.soltevel.filed.core

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 下载次数管理器
 * 存储规则：
 * - 新安装APP时，默认为0
 * - 日期变化时重置次数，并记录刷新日期
 */
object DownloadCountManager {


    private const val PREF_NAME = "download_count_prefs"
    private const val KEY_COUNT = "download_count"
    private const val KEY_DATE = "download_date"
    
    private lateinit var prefs: SharedPreferences
    /**
     * Formats dates as eight-digit day strings in the device's local time zone; two dates count as
     * the same day only when their strings are equal.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    
    /**
     * 初始化
     */
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * 检查并重置次数（如果是新的一天）
     */
    fun checkAndResetIfNewDay() {
        val today = DATE_FORMAT.format(Date())
        // With no stored date, the default cannot match today, so the first check on a new install
        // writes 0 and today's date.
        val savedDate = prefs.getString(KEY_DATE, "")
        
        if (savedDate != today) {
            // 新的一天，重置次数
            prefs.edit()
                .putInt(KEY_COUNT, 0)
                .putString(KEY_DATE, today)
                .apply()
        }
    }
    
    /**
     * 获取当前次数（不会自动增加）
     */
    fun getCount(): Int {
        // Returns 0 until anything has been stored.
        return prefs.getInt(KEY_COUNT, 0)
    }
    
    /**
     * 增加一次下载次数
     */
    fun increment() {
        val today = DATE_FORMAT.format(Date())
        val currentCount = getCount()
        prefs.edit()
            .putInt(KEY_COUNT, currentCount + 1)
            .putString(KEY_DATE, today)
            .apply()
    }
    
    /**
     * 检查是否有下载次数可以使用（不增加次数）
     * @return true如果有次数可以使用，false如果次数已用完
     */
    fun hasCount(): Boolean {
        return getCount() > 0
    }
    
    /**
     * 消耗一次下载次数
     * @return true如果成功消耗，false如果次数已用完
     */
    fun consume(): Boolean {
        val currentCount = getCount()
        // The count never goes below zero: at 0 nothing is written and false is returned.
        if (currentCount > 0) {
            prefs.edit().putInt(KEY_COUNT, currentCount - 1).apply()
            return true
        }
        return false
    }
}
