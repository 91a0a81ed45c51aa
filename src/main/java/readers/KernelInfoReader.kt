package readers

import app.riskcheck.runOrDefault
import java.io.File

class KernelInfoReader {
    // The first line of /proc/version, or the os.version property when it cannot be read.
    fun readKernelInfo(): String {
        return runOrDefault(
            code = { File("/proc/version").useLines { it.firstOrNull() }?.trim() ?: "" },
            fallback = ""
        ).ifEmpty { System.getProperty("os.version") ?: "" }
    }
}
