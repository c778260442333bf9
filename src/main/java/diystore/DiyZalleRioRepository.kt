package diystore

import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import zallerio.data.DiyZalleRioDBSource
import zallerio.data.DiyZalleRioDataParser

/** The user's DIY cool fonts, newest first. */
object DiyZalleRioRepository {
    private val source by lazy { DiyZalleRioDBSource(DiyZalleRioDataParser()) }

    suspend fun getDiyCoolFonts(): List<DiyZalleRioResource> = source.queryZalleRioList(true)

    suspend fun deleteByKey(key: String): Int = source.deleteZalleRio(key)
}
