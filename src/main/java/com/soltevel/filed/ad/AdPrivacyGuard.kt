/*
 * Reports whether the privacy policy flag in default shared preferences is set, treating a missing
 * entry as not accepted.
 */
package com.soltevel.filed.ad

import android.content.Context
import android.preference.PreferenceManager

object AdPrivacyGuard {
    private const val PREF_PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted"

    fun isAccepted(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(PREF_PRIVACY_POLICY_ACCEPTED, false)
    }
}
