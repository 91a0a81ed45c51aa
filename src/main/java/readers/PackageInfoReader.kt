/*
 * Splits the installed packages into system and non-system names. The list is fetched once,
 * lazily, and shared by both readers; a failed fetch leaves it empty. A package without
 * ApplicationInfo has flags 0 and counts as non-system.
 */
package readers

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.riskcheck.runOrDefault

class PackageInfoReader(private val pm: PackageManager) {
    private val installed: List<PackageInfo> by lazy {
        runOrDefault(code = { pm.getInstalledPackages(0) }, fallback = emptyList())
    }

    private fun packages(system: Boolean): List<String> = installed
        .filter { ((it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0) == system }
        .map { it.packageName }

    // Package names of the installed apps that are not system apps.
    fun readInstalledPackages(): List<String> = packages(false)

    fun readSystemPackages(): List<String> = packages(true)
}
