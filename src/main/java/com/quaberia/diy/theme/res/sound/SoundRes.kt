package com.quaberia.diy.theme.res.sound

import com.bralerix.application.AppContextHolder
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import resource.ResourceCache
import sound.SoundStore
import util.system.FileUtils
import java.io.File

/** Sound packs of the DIY pool: the downloaded zip is unpacked into files/sound/<name>/. */
class SoundRes {

    fun unzip(sound: Sound) = FileUtils.unzip(File(ResourceCache.getInstance().getSoundPath(sound)),
        File(AppContextHolder.getInstance().context.filesDir, "sound/${sound.name}"))

    fun install(sound: Sound) = SoundStore.getInstance().save(sound)
}
