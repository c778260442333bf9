package diystore

import com.bralerix.zallerio.model.ZalleRioResouce
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import zallerio.data.DiyZalleRioDBSource
import zallerio.data.DiyZalleRioDataParser

/** The user's DIY cool fonts, newest first. */
object DiyZalleRioRepository {
    private val source by lazy { DiyZalleRioDBSource(DiyZalleRioDataParser()) }

    suspend fun getDiyCoolFonts(): List<DiyZalleRioResource> = source.queryZalleRioList(true)

    /** The DIY fonts that have letters, as styles the keyboard can type in. */
    suspend fun getDiyFonts(): List<ZalleRioResouce> = source.queryWrapperZalleRioList()

    suspend fun deleteByKey(key: String): Int = source.deleteZalleRio(key)
}
