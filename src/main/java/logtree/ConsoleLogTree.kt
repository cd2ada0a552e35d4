/*
 * Passes tag and message unchanged to Log.d, so tag filters in the Android log apply as usual.
 */
package logtree

import android.util.Log
import app.logging.Interceptor

/** Writes each log message to android.util.Log (debug level). */
class ConsoleLogTree : Interceptor() {
    override fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
