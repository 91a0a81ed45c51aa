/*
 * Reads a text file line by line and collects the values of requested keys, in first-seen order,
 * returning an empty map when the file is absent.
 */
package app.riskcheck

import java.io.File

object KeyValueFileReader {
    fun readKeyValues(
        fileName: String,
        keys: List<String>,
        sep: String
    ): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        val file = File(fileName)
        if (!file.exists()) {
            return result
        }
        for (line in file.readLines()) {
            if (line.isEmpty()) continue
            var pair = split(line, sep)
            if (pair.isNotEmpty()) {
                var key = pair[0].trim()
                // Only the first two pieces count: "a=b=c" with "=" stores b under a. "=x" splits
                // to [x], so that line is skipped. A repeated key keeps its first position but
                // takes the later value.
                if (key.isNotEmpty() && keys.contains(key) && pair.size > 1) {
                    result[key] = pair[1].trim()
                }
            }
        }
        return result
    }
}
