package com.bralerix.app.main.mine.zallerio

import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.bralerix.zallerio.model.ZalleRioResouce

/**
 * Equality ignores diyResource and zalleRioResource, because only type and preview are compared.
 */
data class MineZalleRioItem(
    val type: Int, val preview: String
) {

    companion object {
        // 新增 ZalleRio
        const val NEW_FONT = 2

        // DIY ZalleRio
        const val DIY_FONT = 1

        // 已添加的 ZalleRio
        const val COOL_FONT = 0
    }

    var diyResource: DiyZalleRioResource? = null

    var zalleRioResource: ZalleRioResouce? = null

}
