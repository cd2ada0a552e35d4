/*
 * Robolectric tests of Logger. Each Recorder interceptor appends its name, the tag and the message
 * to the shared seen list, so the order of entries shows the order in which Logger hands a message
 * down its chain. App's own file tree also receives messages, which the first test checks through
 * the log file.
 */
package app.logging

import com.example.movietv.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Messages pass down the interceptor chain in order; printJson formats or reports. */
@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    /**
     * A fresh list for each test, since JUnit builds a new test object per test method.
     */
    private val seen = mutableListOf<String>()

    private inner class Recorder(val name: String) : Interceptor() {
        override fun log(tag: String, message: String) {
            seen += "$name $tag $message"
        }
    }

    @Test
    fun messagesGoDownTheChainInOrder() {
        Logger.addInterceptor(Recorder("first"))
        Logger.addInterceptor(Recorder("second"))
        // The %d argument is formatted before the interceptors see it, as "code 200" shows.
        Logger.logTagged("Net", "code %d", 200)
        assertEquals(listOf("first Net code 200", "second Net code 200"), seen)
        // App registered the file tree ahead of the recorders
        val file = File(App.instance.filesDir, "movietv.log")
        assertTrue(file.readText().contains("Net: code 200"))
    }

    @Test
    fun printJsonFormatsObjectsAndArraysAndReportsBadInput() {
        Logger.addInterceptor(Recorder("r"))
        Logger.printJson("""{"a":1}""")
        Logger.printJson("[1,2]")
        Logger.printJson("{bad")
        assertEquals("r / {\n    \"a\": 1\n}", seen[0])
        assertEquals("r / [\n    1,\n    2\n]", seen[1])
        assertTrue(seen[2].startsWith("r / "))
        // Unparsable input is still logged: the entry ends with the raw text after
        // Logger.LINE_SEPARATOR.
        assertTrue(seen[2].endsWith(Logger.LINE_SEPARATOR + "{bad"))
    }
}
