package cn.zenbedex.mobrisk.core.tools

import java.io.File

object JNIHelper {
    // The file check the native library would make: whether the path exists.
    fun call4(path: String): Boolean = File(path).exists()
}
