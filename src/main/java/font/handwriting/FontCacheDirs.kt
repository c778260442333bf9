/*
 * Resolves the app's private font folders from the global application context: a persistent files
 * root, plus cache folders for standard SVGs and temporary work. clearCache passes the two cache
 * trees to FileUtils.deleteFile and leaves the files root alone.
 */
package font.handwriting

import java.io.File
import util.system.FileUtils
import com.bralerix.application.AppContextHolder

class FontCacheDirs {
    companion object {
        fun getRootDir(): File = FileUtils.getInnerFileDir(AppContextHolder.getInstance().context, "fonts")
        fun getStandardSvgDir(): File = FileUtils.getInnerCacheDir(AppContextHolder.getInstance().context, "fonts/standard_svg")
        fun getTempDir(): File = FileUtils.getInnerCacheDir(AppContextHolder.getInstance().context, "fonts/temp")
        /**
         * Its path lies under fonts/temp, the same tree clearCache passes to deleteFile.
         */
        fun getTempSvgDir(): File = FileUtils.getInnerCacheDir(AppContextHolder.getInstance().context, "fonts/temp/svg")

        fun clearCache() {
            val context = AppContextHolder.getInstance().context
            val standardSvg = FileUtils.getInnerCacheDir(context, "fonts/standard_svg")
            val tempDir = FileUtils.getInnerCacheDir(context, "fonts/temp")
            FileUtils.deleteFile(standardSvg)
            FileUtils.deleteFile(tempDir)
        }
    }
}
