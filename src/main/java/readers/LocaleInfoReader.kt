/*
 * Returns the process's default Locale as it stands at call time; nothing is cached.
 */
package readers

import java.util.Locale

class LocaleInfoReader {
    fun readLocale(): Locale = Locale.getDefault()
}
