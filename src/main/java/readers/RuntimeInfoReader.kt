package readers

import app.riskcheck.KeyValueFileReader
import app.riskcheck.runOrDefault

class RuntimeInfoReader {
    /**
     * coresCount from the runtime, and the /proc/cpuinfo lines "Hardware", "Processor" and
     * "model name" (x86 names the processor there) under their own names.
     */
    fun readRuntimeInfo(): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        result["coresCount"] = Runtime.getRuntime().availableProcessors().toString()
        result.putAll(
            runOrDefault(
                code = {
                    KeyValueFileReader.readKeyValues(
                        "/proc/cpuinfo", listOf("Hardware", "Processor", "model name"), ":"
                    )
                },
                fallback = emptyMap()
            )
        )
        return result
    }
}
