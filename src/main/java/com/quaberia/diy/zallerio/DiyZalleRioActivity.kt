/*
 * Builds the DIY cool-font editor in code: a preview line, then one row per letter group fetched
 * from the server, then a save button. The fetch runs in lifecycleScope and fills groups and
 * chosen, which row taps, the preview and save all read. Rows and the save button appear only
 * after the fetch succeeds, so save never meets a group without a chosen entry.
 */
package com.quaberia.diy.zallerio

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bralerix.zallerio.ZalleRioManager
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra
import com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter
import com.quaberia.diy.zallerio.model.create.ZalleRioOptionGroup
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import diy.DiyCoolFontNavigator
import kotlinx.coroutines.launch
import repository.ResourceRepository
import zallerio.data.DiyZalleRioDBSource
import zallerio.data.DiyZalleRioDataParser
import java.util.UUID

/**
 * The DIY cool-font screen: for each letter a-z and A-Z one of the server's letter options (the
 * font's own, else the first, until another is tapped), saved with the user's DIY cool fonts. The
 * key in the extras edits that font; an empty key makes a new one.
 */
class DiyZalleRioActivity : AppCompatActivity() {
    private val parser = DiyZalleRioDataParser()
    /**
     * Built on first use, inside a coroutine, only when a key is queried or a font is saved.
     */
    private val source by lazy { DiyZalleRioDBSource(parser) }
    /**
     * Maps each group's character to its picked string; every group gets an entry before the save
     * button exists, which chosen.getValue in save relies on.
     */
    private val chosen = HashMap<String, String>()
    private var groups: List<ZalleRioOptionGroup> = emptyList()
    private lateinit var preview: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent.getStringExtra(DiyCoolFontNavigator.EXTRA_KEY).orEmpty()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        preview = TextView(this).apply {
            id = R.id.tv_diy_preview
            textSize = 24f
        }
        list.addView(preview)
        setContentView(ScrollView(this).apply { addView(list) })
        lifecycleScope.launch {
            // With no page JSON the screen keeps only the preview, with no rows and no save
            // button.
            val json = ResourceRepository.fetchPageJson("zalleRio", "diy_letters") ?: return@launch
            // Type 0 groups come first, and save stores them as lower case; type 1 groups follow
            // as upper case.
            groups = parser.parseOptionGroups(json, 0) + parser.parseOptionGroups(json, 1)
            // A key with no stored font gives old == null, so save inserts a new row under that
            // same key.
            val old = if (key.isEmpty()) null else source.queryZalleRio(key)
            groups.forEachIndexed { index, group ->
                val oldLetters = if (group.type == 0) old?.letters?.lowCase else old?.letters?.upperCase
                // index % 26 maps the combined index back into the stored case list, e.g. index 27
                // reads upperCase[1]; this lines up only when the first list holds exactly 26
                // groups. Without a stored string it falls back to the first option, then to the
                // letter itself.
                chosen[group.character] = oldLetters?.getOrNull(index % 26)
                    ?: group.options.firstOrNull()?.option ?: group.character
                list.addView(row(group))
            }
            list.addView(Button(this@DiyZalleRioActivity).apply {
                id = R.id.btn_diy_save
                setText(R.string.diy_zallerio_save)
                setOnClickListener { save(key, old) }
            })
            showPreview()
        }
    }

    private fun row(group: ZalleRioOptionGroup) = LinearLayout(this).apply {
        addView(TextView(context).apply { text = group.character })
        group.options.forEach { option ->
            addView(TextView(context).apply {
                text = option.option
                setPadding(24, 8, 24, 8)
                setOnClickListener {
                    chosen[group.character] = option.option
                    showPreview()
                }
            })
        }
    }

    /**
     * Each character of "Cool Fonts" is swapped for its picked string; the space and any letter
     * without a group stay as they are, e.g. "C" becomes chosen["C"].
     */
    private fun previewText() = "Cool Fonts".map { chosen[it.toString()] ?: it.toString() }.joinToString("")

    private fun showPreview() {
        preview.text = previewText()
    }

    private fun save(key: String, old: DiyZalleRioResource?) {
        val now = System.currentTimeMillis()
        val letters = ZalleRioItemLetter(
            groups.filter { it.type == 0 }.map { chosen.getValue(it.character) },
            groups.filter { it.type != 0 }.map { chosen.getValue(it.character) },
            previewText()
        )
        // An edited font keeps its name, create time, lock and extra, and only letters and
        // updateTime change; a new one gets a random UUID key and its preview as name.
        val font = DiyZalleRioResource(
            key.ifEmpty { UUID.randomUUID().toString() }, old?.name ?: letters.preview,
            old?.createTime ?: now, now, letters, old?.lock ?: 0, old?.extra ?: ZalleRioItemExtra.empty()
        )
        lifecycleScope.launch {
            if (old == null) source.insertZalleRio(font) else source.updateZalleRio(font)
            // The keyboard's list is refreshed only when it already holds this key; a new font is
            // not added to it here.
            ZalleRioManager.getInstance().findResource(font.key)?.let { ZalleRioManager.getInstance().addResource(font.toZalleRioResource()) }
            // Runs only after the database write, inside the same coroutine.
            finish()
        }
    }
}
