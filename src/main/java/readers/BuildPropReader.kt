package readers

import app.riskcheck.KeyValueFileReader
import app.riskcheck.runOrDefault

class BuildPropReader {
    // The build.prop lines the report keeps, as key to value; empty when the file cannot be read.
    fun readBuildProps(): Map<String, String> {
        return runOrDefault(
            code = {
                KeyValueFileReader.readKeyValues(
                    "/system/build.prop",
                    listOf("ro.build.display.id", "ro.build.version.security_patch", "ro.build.type"),
                    "="
                )
            },
            fallback = emptyMap()
        )
    }
}
