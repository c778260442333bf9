package com.quaberia.diy.theme.res.font

import android.content.Context
import android.net.Uri
import com.quaberia.diy.theme.res.font.model.DiyFontInfo
import java.io.File

/** Downloaded DIY fonts, named after their download file. */
class FontRes {

    fun getFontFile(context: Context, info: DiyFontInfo.FontInfo) =
        File(context.filesDir, "diy/font/" + Uri.parse(info.downloadUr).lastPathSegment)
}
