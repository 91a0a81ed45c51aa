/*
 * Passes a file name to JNIHelper.call4 and returns its Boolean unchanged.
 */
package app.riskcheck

import cn.zenbedex.mobrisk.core.tools.JNIHelper

object NativeFileChecker {
    fun checkFile(fileName: String): Boolean {

        return JNIHelper.call4(fileName)
    }
}
