/*
 * Builds a java.util.StringJoiner from a delimiter, prefix and suffix; Java code can call it as a
 * static method.
 */
package okio

import java.util.StringJoiner

object StringJoinerFactory {
    @JvmStatic
    fun newStringJoiner(
        delimiter: CharSequence,
        prefix: CharSequence,
        suffix: CharSequence,
    ): StringJoiner {
        return StringJoiner(delimiter, prefix, suffix)
    }
}
