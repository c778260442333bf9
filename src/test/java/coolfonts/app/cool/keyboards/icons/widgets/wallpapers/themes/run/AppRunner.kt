package coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
 * Run: mvn -q test-compile exec:exec@run-app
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
        }
        dump(activity.window.decorView, 0)
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File(System.getProperty("app.screenshot", "target/run/screen.png")).apply { parentFile.mkdirs() }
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
    }
}
