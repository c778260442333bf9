package com.bralerix.handwriting.other

import com.bralerix.handwriting.model.other.FontOtherItem
import common.AppContextHolder
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The other (file) fonts' settings, one JSON file a font under files/other_fonts. */
object OtherFontRepository {
    suspend fun saveFont(item: FontOtherItem) = withContext(Dispatchers.IO) {
        val dir = File(AppContextHolder.applicationContext.filesDir, "other_fonts").apply { mkdirs() }
        File(dir, item.key + ".json").writeText(GsonHelper.getGson().toJson(item))
    }
}
