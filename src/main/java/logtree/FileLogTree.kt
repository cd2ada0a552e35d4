/*
 * An Interceptor that writes one line per message as time, tag, a colon and the message.
 */
package logtree

import app.logging.Interceptor
import com.example.movietv.App
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Appends each log message, with time and tag, to movietv.log in the app's files folder. */
class FileLogTree : Interceptor() {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Serializes calls on this instance, so the shared SimpleDateFormat, which is not thread-safe,
     * and the append are used by one thread at a time.
     */
    @Synchronized
    override fun log(tag: String, message: String) {
        // The file is opened and closed on every call and is created by the first write.
        File(App.instance.filesDir, "movietv.log")
            .appendText("${format.format(Date())} $tag: $message\n")
    }
}
