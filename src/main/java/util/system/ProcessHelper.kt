/*
 * Works out the current process name and flags secondary processes that callers may skip.
 * getProcessName tries three sources in order, and moves to the next only while the name is still
 * null or empty: the platform API on Android 9 and later, then the first line of
 * /proc/self/cmdline, then the running-process list matched by pid. The last source falls back to
 * the application's declared process name. isExcludedProcess looks only at how the name ends.
 */
package util.system

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import config.DebugConfig

object ProcessHelper {

    /**
     * 依次尝试多种方式解析当前进程名。
     */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        var name: String?
        // Step 1: Application.getProcessName() — 仅 API 28+ 支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName()
            if (DebugConfig.DEV) Log.i("ProcessHelper", "getProcessName: step1: name: $name")
        } else {
            // Below API 28 the platform call is skipped, so the search begins at the cmdline step.
            name = null
        }
        // Step 2: 从 /proc/self/cmdline 读取
        if (name == null || name.isEmpty()) {
            name = readProcNameFromCmdline()
            if (DebugConfig.DEV) Log.i("ProcessHelper", "getProcessName: step2: name: $name")
        }
        // Step 3: 遍历 ActivityManager — 兜底
        if (name == null || name.isEmpty()) {
            name = findProcessNameByPid(context)
            if (DebugConfig.DEV) Log.i("ProcessHelper", "getProcessName: step3: name: $name")
        }
        return name
    }

    @JvmStatic
    fun isExcludedProcess(name: String): Boolean {
        // Secondary processes are named "<package>:<suffix>", so the name's end is matched.
        return when {
            // Matching the suffix means any package prefix is covered, and every other name
            // returns false.
            name.endsWith(":Search") || name.endsWith("e.unity3d") || name.endsWith("e.unity3d.service") -> true
            else -> false
        }
    }

    /**
     * Step 2: 从 /proc/self/cmdline 读取
     */
    private fun readProcNameFromCmdline(): String? {
        val cmdlineFile = File("/proc/self/cmdline")
        if (!cmdlineFile.exists() || cmdlineFile.isDirectory) {
            return null
        }
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(FileInputStream(cmdlineFile)))
            // The file holds no newline, so readLine returns its whole content.
            val procName = reader.readLine()
            if (TextUtils.isEmpty(procName)) {
                return null
            }
            // cmdline 以 '\u0000' 结尾，需一并去除
            return procName.trim { it <= ' ' }
        } catch (e: Exception) {
            // A read error is printed, then control falls through to return null, which sends the
            // caller on to the ActivityManager step.
            e.printStackTrace()
        } finally {
            FileUtils.closeQuietly(reader)
        }
        return null
    }

    /**
     * Step 3: 遍历 ActivityManager
     *
     * @param context 以 Context 的方式辅助获取
     * @return 获取到的进程名
     */
    private fun findProcessNameByPid(context: Context): String {
        // The safe cast turns a missing or unexpected service into null, which skips straight to
        // the declared process name.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = activityManager?.runningAppProcesses
        if (processes != null) {
            val pid = Process.myPid()
            for (process in processes) {
                if (process.pid == pid) {
                    // A null process name becomes an empty string, so this step never returns
                    // null.
                    return process.processName ?: ""
                }
            }
        }
        // Reached when the process list is unavailable or holds no entry with this pid.
        return context.applicationInfo.processName ?: ""
    }
}
