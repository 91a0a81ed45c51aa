/*
 * Runs a block and swallows any Exception: runOrDefault returns the fallback value instead, and
 * runSafely returns nothing. Errors that are not Exceptions still propagate.
 */
package app.riskcheck

fun <T> runOrDefault(code: () -> T, fallback: T): T {
    return try {
        code()
    } catch (_: Exception) {
        fallback
    }
}

fun runSafely(code: () -> Unit) {
    try {
        code()
    } catch (_: Exception) {
    }
}
