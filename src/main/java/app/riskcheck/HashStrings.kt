/*
 * Hashes text or raw bytes with a named MessageDigest algorithm into an uppercase hex string, and
 * splits text on a literal delimiter. If the algorithm lookup or hashing throws an Exception,
 * runOrDefault returns an empty string instead.
 */
package app.riskcheck

import java.security.MessageDigest

fun hashString(text: String, algorithm: String): String {
    return runOrDefault(
        code = {
            MessageDigest.getInstance(algorithm).run {
                // String.toByteArray() encodes as UTF-8, so the same text always yields the same
                // digest.
                update(text.toByteArray())
                digest().toHexString()
            }
        },
        fallback = ""
    )
}

/**
 * Empty segments are dropped, so "a,,b," split on "," gives [a, b]; empty input gives an empty
 * list, and an empty delimiter gives the whole input as one element.
 */
fun split(input: String, delimiter: String): List<String> {
    val result = mutableListOf<String>()
    if (input.isEmpty()) return result
    if (delimiter.isEmpty()) {
        result.add(input)
        return result
    }
    if (input == delimiter) return result

    var remaining = input
    while (true) {
        val index = remaining.indexOf(delimiter)
        if (index == -1) {
            if (remaining.isNotEmpty()) result.add(remaining)
            break
        }
        if (index != 0) {
            result.add(remaining.substring(0, index))
        }
        // The delimiter is non-empty here, so each pass shortens remaining and the loop ends.
        remaining = remaining.substring(index + delimiter.length)
    }
    return result
}

fun hashBytes(bytes: ByteArray, algorithm: String): String {
    return runOrDefault(
        code = {
            MessageDigest.getInstance(algorithm).run {
                update(bytes)
                digest().toHexString()
            }
        },
        fallback = ""
    )
}

/**
 * Each byte becomes two uppercase digits; a negative byte such as -1 formats as "FF".
 */
fun ByteArray.toHexString(): String = joinToString("") { "%02X".format(it) }
