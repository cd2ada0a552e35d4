/*
 * A small helper that starts mutable text from a nullable message.
 */
package app.util

object MessageFormatter {
    /** A StringBuilder starting with message (empty for null). */
    fun builderOf(message: String?): StringBuilder = StringBuilder(message ?: "")
}
