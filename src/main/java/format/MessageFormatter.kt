/*
 * Joins board and model with one space; a null part prints as "null".
 */
package format

object MessageFormatter {
    /** The device name shown for pairing: board and model, e.g. "sdm845 Pixel 3". */
    fun formatDevice(board: String?, model: String?): String = "$board $model"
}
