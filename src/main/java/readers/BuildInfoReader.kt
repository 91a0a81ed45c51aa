/*
 * Exposes android.os.Build identity fields, one per method. Each method turns a null field into an
 * empty string, so callers always get text. The fields are static, so every instance returns the
 * same values.
 */
package readers

import android.os.Build

class BuildInfoReader {
    fun readModel(): String = Build.MODEL ?: ""

    fun readManufacturer(): String = Build.MANUFACTURER ?: ""

    fun readBoard(): String = Build.BOARD ?: ""

    fun readProduct(): String = Build.PRODUCT ?: ""

    fun readHardware(): String = Build.HARDWARE ?: ""

    fun readDevice(): String = Build.DEVICE ?: ""

    fun readFingerprint(): String = Build.FINGERPRINT ?: ""

    fun readTags(): String = Build.TAGS ?: ""

    fun readBrand(): String = Build.BRAND ?: ""

    fun readHost(): String = Build.HOST ?: ""

    fun readBootloader(): String = Build.BOOTLOADER ?: ""
}
