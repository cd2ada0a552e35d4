/*
 * Stand-in for the device that runs the app: starts the stand-in server, then the app under
 * Robolectric from its launcher, as Android would. It reads remote keys from standard input (up,
 * down, left, right, ok, back, menu; "wait [seconds]" or an empty line lets time pass; any other line
 * is typed as text), sends each to the front activity through the window's input pipeline, and
 * after each one prints what the screen shows: the front activity, the focused view and the
 * visible texts (popups, dialogs and toasts included). It does the host's part and no more.
 */
package host

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val server = StubServer.start(0)
        System.setProperty("host.list.url", server.baseUrl() + "hosts.txt")
        System.setProperty("host.list.url.backup", server.baseUrl() + "hosts2.txt")
        println("== stand-in server: " + server.baseUrl())
        val result = JUnitCore.runClasses(Device::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class Device {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val keys = mapOf(
        "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
        "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "ok" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK, "menu" to KeyEvent.KEYCODE_MENU
    )
    private var lastToast: CharSequence? = null

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV has no touch screen
        ShadowChoreographer.setPaused(true) // animations take their time on the clock, as on a device
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        start(Intent(launcher).setClassName(app, info.name))
        pass(1000)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            val words = line.split(" ")
            when {
                line.isEmpty() -> pass(1000)
                words[0] == "wait" -> pass(1000L * (words.getOrNull(1)?.toLongOrNull() ?: 1))
                line.lowercase() in keys -> send { Remote.press(keys.getValue(line.lowercase())) }
                else -> send { Remote.type(line) }
            }
            if (stack.isEmpty()) break
            show()
        }
        println("== the app has closed")
    }

    /** Sends input as Android's input side does (see [Remote]), then lets the app run. */
    private fun send(input: () -> Unit) {
        input()
        pass(800)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        // The previous activity is paused and stopped before the new one is created. On Android,
        // the new activity is created, started and resumed between the old one's onPause and its
        // onStop.
        stack.lastOrNull()?.pause()?.stop()
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack += Robolectric.buildActivity(type, intent).setup()
    }

    /** Lets [ms] of the app's time pass, with real time for its IO threads, starting and ending activities. */
    private fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            repeat(5) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) } // a frame (15 ms) at a time, as on a device
            Thread.sleep(15)
            left -= 50
            Remote.front() // the window manager gives the window focus to the window on top
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { start(it) }
            stack.filter { it.get().isFinishing }.forEach { done ->
                val wasFront = done == stack.last()
                stack.remove(done)
                // The finished activity is destroyed before the one below it is restarted and
                // resumed. On Android, the one below resumes before the finished one gets onStop
                // and onDestroy.
                done.pause().stop().destroy()
                closeWindowsOf(done.get())
                if (wasFront) stack.lastOrNull()?.restart()?.resume()
            }
        }
    }

    /** As Android does, removes the windows (dialogs) an ended activity left open. */
    private fun closeWindowsOf(activity: Activity) {
        val wm = WindowManagerGlobal.getInstance()
        fun owner(context: Context): Context =
            if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context
        wm.viewRootNames.mapNotNull { wm.getRootView(it) }.filter { owner(it.context) === activity }
            .forEach { wm.removeView(it, true) }
    }

    private fun show() {
        val activity = stack.lastOrNull()?.get() ?: return
        // Robolectric's Activity.getCurrentFocus answers only what a test set: ask the window on top.
        val focus = Remote.front()?.view?.findFocus()
        println("== ${activity.javaClass.simpleName} | focus: ${focus?.let { describe(it) } ?: "none"}")
        val wm = WindowManagerGlobal.getInstance()
        wm.viewRootNames.mapNotNull { wm.getRootView(it) }.filter { it.isShown }.forEach { root ->
            val texts = ArrayList<String>()
            collect(root, texts)
            if (texts.isNotEmpty()) println("   " + texts.joinToString(" | "))
        }
        val toast = ShadowToast.getTextOfLatestToast()
        if (toast != null && toast != lastToast) println("   toast: $toast")
        lastToast = toast
    }

    private fun describe(view: View): String {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text ?: (view as? ViewGroup)?.let { firstText(it) }
        val list = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }
            ?.let { item -> (item.parent as RecyclerView).let { "${describe(it)}[${it.getChildAdapterPosition(item)}]" } }
        return listOfNotNull(id ?: view.javaClass.simpleName, text?.let { "\"$it\"" }, list?.let { "in $it" }).joinToString(" ")
    }

    private fun firstText(group: ViewGroup): CharSequence? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (!child.isShown) continue
            if (child is TextView && child.text.isNotBlank()) return child.text
            if (child is ViewGroup) firstText(child)?.let { return it }
        }
        return null
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += (if (view.isFocused) "[${view.text}]" else view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}

/**
 * The remote's keys as Android's window manager and input dispatcher deliver them: the window on
 * top (the last shown, not stopped, focusable one: a dialog over its activity) gets the window
 * focus, and each key goes down and up through that window's input pipeline (ViewRootImpl), where
 * the focused view gets it first and an unhandled D-pad key moves the focus. (Robolectric's
 * Instrumentation.sendKeySync reaches no window: its input manager service drops the event.)
 * Call on the main thread; the main looper is idled after each event.
 */
object Remote {
    /** The window on top; it gets the window focus, the others lose it. */
    fun front(): ViewRootImpl? {
        val wm = WindowManagerGlobal.getInstance()
        val roots = wm.viewRootNames.mapNotNull { wm.getRootView(it)?.viewRootImpl }
        val top = roots.lastOrNull { root ->
            val flags = (root.view.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
            root.view.isShown && flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 &&
                !ReflectionHelpers.getField<Boolean>(root, "mStopped")
        }
        roots.filter { it.view.hasWindowFocus() != (it === top) }.forEach { it.windowFocusChanged(it === top) }
        ShadowLooper.idleMainLooper()
        return top
    }

    /** Presses and releases [keyCode] on the remote. */
    fun press(keyCode: Int) {
        val now = SystemClock.uptimeMillis()
        val down = KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
            KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_DPAD or InputDevice.SOURCE_KEYBOARD)
        deliver(down)
        deliver(KeyEvent.changeTimeRepeat(KeyEvent.changeAction(down, KeyEvent.ACTION_UP), SystemClock.uptimeMillis(), 0))
    }

    /** Types [text] as key events (a keyboard's characters), as Instrumentation.sendStringSync does. */
    fun type(text: String) {
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())?.forEach { deliver(it) }
    }

    private fun deliver(event: KeyEvent) {
        front()?.dispatchInputEvent(event)
        ShadowLooper.idleMainLooper()
    }
}
