package coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.inputmethodservice.InputMethodService
import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.LinearLayout
import com.android.inputmethod.latin.LatinIME
import com.bralerix.inputmethod.keyboard.Key
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView
import layout.FunLayoutSizes
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * Starts the app's launcher activity under Robolectric (not a unit test: the name keeps surefire away).
 * Run: mvn -q test-compile exec:exec@run-app [-Dapp.click=id,id] [-Dapp.keys=text]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppRunner {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val cls = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        println("Application: " + app.javaClass.name + ", launcher: " + cls.name)
        var activity: Activity = Robolectric.buildActivity(cls, launch).setup().get()
        settle()
        // the launcher hands over to the activity it starts and finishes: follow it to what stays on screen
        while (activity.isFinishing) {
            val next = shadowOf(app).nextStartedActivity ?: break
            println("started: " + next.component!!.className)
            val nextCls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(nextCls, next).setup().get()
            settle()
        }
        System.getProperty("app.click")?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
            val id = activity.resources.getIdentifier(name, "id", app.packageName)
            println("click " + name + " -> " + activity.findViewById<View>(id)?.performClick())
            settle()
            // a click that starts an activity: the next clicks and the printout are in that one
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                println("started: " + next.component!!.className)
                val nextCls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(nextCls, next).setup().get()
                settle()
            }
        }
        dump(activity.window.decorView, 0)
        screenshot(activity.window.decorView, System.getProperty("app.screenshot", "target/run/screen.png"))
        System.getProperty("app.keys")?.takeIf { it.isNotEmpty() }?.let { typeKeys(it) }
    }

    /**
     * Binds the keyboard service to an editor as the system does, shows its keyboard and types the
     * keys by touching them where the window shows them; prints the editor's text, writes a PNG of the keyboard.
     */
    private fun typeKeys(keys: String) {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editor = EditText(host).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE }
        val screen = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL; addView(editor) }
        host.setContentView(screen)
        val editorInfo = EditorInfo()
        val connection = editor.onCreateInputConnection(editorInfo)
        val ime = Robolectric.setupService(LatinIME::class.java)
        InputMethodService::class.java.getDeclaredMethod("doStartInput", InputConnection::class.java,
            EditorInfo::class.java, Boolean::class.javaPrimitiveType).apply { isAccessible = true }
            .invoke(ime, connection, editorInfo, false)
        val inputView = ime.onCreateInputView()
        ime.setInputView(inputView)
        ime.onStartInputView(editorInfo, false)
        ime.onWindowShown()
        // the keyboard window under the editor, where the system shows it
        (inputView.parent as ViewGroup).removeView(inputView)
        screen.addView(inputView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        settle()
        for (c in keys) {
            val keyboardView = FunLayoutSizes.getKeyboardView()
            val code = when (c) { '\n' -> 10; '<' -> -5; '^' -> -1; else -> c.code }
            // a capital letter: shift first, as a user would
            val key = keyboardView.keyboard.getKey(code)
                ?: keyboardView.keyboard.getKey(-1)?.takeIf { c.isUpperCase() }?.also { touch(keyboardView, it) }
                    ?.let { keyboardView.keyboard.getKey(code) }
            if (key == null) {
                println("no key for '" + c + "'")
                continue
            }
            touch(keyboardView, key)
            settle(50)
        }
        println("editor text: \"" + editor.text + "\"")
        dump(screen, 0)
        screenshot(host.window.decorView, System.getProperty("app.keyboard.screenshot", "target/run/keyboard.png"))
    }

    /** A finger on the key's place on screen: the window's root view hands the touch to what shows there. */
    private fun touch(keyboardView: KeyboardView, key: Key) {
        val at = IntArray(2).also { keyboardView.getLocationInWindow(it) }
        val x = at[0] + key.x + key.width / 2f + keyboardView.paddingLeft
        val y = at[1] + key.y + key.height / 2f + keyboardView.paddingTop
        val now = SystemClock.uptimeMillis()
        keyboardView.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        keyboardView.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0))
        settle(20)
    }

    private fun screenshot(view: View, path: String) {
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File(path).apply { parentFile.mkdirs() }
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + out.absolutePath + " (" + bmp.width + "x" + bmp.height + ")")
    }

    /** Let background work (coroutines on Dispatchers.Default/IO, executors) post back to the main looper. */
    private fun settle(ms: Long = java.lang.Long.getLong("app.settle.ms", 500L)) {
        val end = System.currentTimeMillis() + ms
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dump(v: View, depth: Int) {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"" + it + "\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #" + it } ?: "") + text +
            " [" + v.left + "," + v.top + " " + v.width + "x" + v.height + "]")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    companion object {
        /** Plain main: mvn -q test-compile exec:exec@run-app (or any java -cp <test classpath>). */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppRunner::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        /** The replacement server, before the app starts and reads api_base_url. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            println("server: " + stubserver.StubServer.start())
        }
    }
}
