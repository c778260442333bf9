/*
 * Converts between DiyZalleRioResource objects and the ZalleRioItemData rows the database stores,
 * and turns a server JSON response into option groups, one per character. Letters and extra data
 * are stored as JSON text through one Gson instance, and the timestamps are stored as decimal
 * strings, so toItemData and toDiyZalleRioResource must stay symmetric. Reading is lenient: a time
 * that does not parse becomes 0, and a null Gson result becomes an empty object.
 */
package zallerio.data

import android.util.Log
import com.google.gson.Gson
import com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra
import com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter
import com.quaberia.diy.zallerio.model.create.ZalleRioOptionGroup
import com.quaberia.diy.zallerio.model.create.ZalleRioOptions
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.quaberia.diy.zallerio.model.db.ZalleRioItemData
import com.quaberia.diy.zallerio.model.letter.ZalleRioResult
import config.DebugConfig
import font.handwriting.GlyphRepository
import kd.GsonHelper as GsonProvider

class DiyZalleRioDataParser {
    private val gson: Gson = GsonProvider.getGson()

    fun toItemData(resource: DiyZalleRioResource): ZalleRioItemData {
        // Letters and extra are persisted as JSON strings and rebuilt with the same Gson instance
        // in toDiyZalleRioResource.
        val lettersJson = gson.toJson(resource.letters)
        val extraJson = gson.toJson(resource.extra)
        // Times are written with toString, so 12345L is stored as "12345" and
        // toDiyZalleRioResource reads it back with toLongOrNull.
        return ZalleRioItemData(
            resource.key,
            resource.name,
            resource.createTime.toString(),
            resource.updateTime.toString(),
            lettersJson,
            resource.lock,
            extraJson
        )
    }

    fun toDiyZalleRioResource(data: ZalleRioItemData): DiyZalleRioResource {
        // When Gson returns null for the stored text, ZalleRioItemLetter.empty() is used instead,
        // so the size logging below never sees null.
        val letter = gson.fromJson(data.letters, ZalleRioItemLetter::class.java)
            ?: ZalleRioItemLetter.empty()
        val extra = gson.fromJson(data.extra, ZalleRioItemExtra::class.java)
            ?: ZalleRioItemExtra.empty()
        if (DebugConfig.DEV) {
            Log.i(
                TAG,
                "toDiyZalleRioResource: letter: lowCase.size: ${letter.lowCase.size} , upperCase.size: ${letter.upperCase.size}"
            )
            Log.i(
                TAG,
                "toDiyZalleRioResource: extra: historyLowCase.size: ${extra.historyLowCase.size} , historyUpperCase.size: ${extra.historyUpperCase.size}"
            )
        }
        // A time string that is not a valid Long becomes 0L, so "abc" reads as 0 while "12345"
        // reads as 12345.
        return DiyZalleRioResource(
            data.key,
            data.name,
            data.createTime.toLongOrNull() ?: 0L,
            data.updateTime.toLongOrNull() ?: 0L,
            letter,
            data.lock,
            extra
        )
    }

    /**
     * Uses only the first section of the response, and that section must hold exactly 26 items;
     * missing data, a missing section or items, or any throw during parsing gives an empty list.
     * Items are paired with the GlyphRepository characters by position, so item 0 belongs to the
     * first character.
     */
    fun parseOptionGroups(json: String, type: Int): List<ZalleRioOptionGroup> {
        try {
            val result = gson.fromJson(json, ZalleRioResult::class.java)
            val apiData = result.data ?: return emptyList()
            val section = apiData.sections?.firstOrNull() ?: return emptyList()
            val items = section.items ?: return emptyList()
            // one item per letter of the alphabet
            if (items.size != 26) return emptyList()

            val characters = GlyphRepository.getCharacters(type)
            val groups = mutableListOf<ZalleRioOptionGroup>()
            characters.forEachIndexed { index, character ->
                val item = items.getOrNull(index)
                val zallerioContent = item?.zallerioContent
                val options = if (zallerioContent == null) {
                    emptyList()
                } else if (type == 0) {
                    zallerioContent.lowerCase.map { option ->
                        ZalleRioOptions(character, option, true, false)
                    }
                } else {
                    zallerioContent.upperCase.map { option ->
                        ZalleRioOptions(character, option, false, true)
                    }
                }
                groups.add(ZalleRioOptionGroup(type, character, options))
            }
            return groups
        } catch (e: Throwable) {
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * Builds a row holding only the key, with empty strings in the other text fields and a lock of
     * 0; deleteZalleRio passes this row to the DAO.
     */
    fun newItemData(key: String): ZalleRioItemData {
        return ZalleRioItemData(key, "", "", "", "", 0, "")
    }

    companion object {
        private const val TAG = "CCF/DiyZalleRioDataParser"
    }
}
