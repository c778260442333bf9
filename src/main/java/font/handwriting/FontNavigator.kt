/*
 * Builds intents for the font create, editor, result and tutorial screens. Each intent carries the
 * tracking spec and, for every screen but the tutorial, the font key, under the shared extra
 * names. The open methods start the intent through ActivityLauncher, while the create methods
 * return it unstarted for the caller to launch. Whether the tutorial is pending is kept as a
 * boolean preference whose true value means it still has to be shown.
 */
package font.handwriting

import android.content.Context
import android.content.Intent
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.create.CreateFontActivity
import com.bralerix.handwriting.editor.EditorFontActivity
import com.bralerix.handwriting.result.CreateFontResultActivity
import com.bralerix.handwriting.tutorial.FontTutorialActivity
import navigation.ActivityLauncher
import track.TrackSpecBundles
import util.system.PrefUtils

object FontNavigator {

    /**
     * 打开编辑页
     */
    fun openEditor(context: Context, fontKey: String, track: TrackSpec) {
        // An empty key means no font exists yet, so the call goes to the create screen instead of
        // an editor with no font.
        if (fontKey.isEmpty()) {
            openCreateFont(context, track)
        } else {
            val intent = Intent(context, EditorFontActivity::class.java)
            TrackSpecBundles.putTrackSpec(intent, track)
            intent.putExtra("key_font_id", fontKey)
            ActivityLauncher.startActivity(context, intent)
        }
    }

    /**
     * 打开创建字体页
     */
    fun openCreateFont(context: Context, track: TrackSpec) {
        val intent = Intent(context, CreateFontActivity::class.java)
        TrackSpecBundles.putTrackSpec(intent, track)
        // The create screen starts with no font key and part type 0.
        intent.putExtra("key_font_id", "")
        intent.putExtra("font_character_part_type", 0)
        ActivityLauncher.startActivity(context, intent)
    }

    /**
     * Puts the same extras on the intent as openCreateFont but does not start it, so the caller
     * chooses how to launch it.
     */
    fun createCreateFontIntent(context: Context, track: TrackSpec): Intent {
        val intent = Intent(context, CreateFontActivity::class.java)
        TrackSpecBundles.putTrackSpec(intent, track)
        intent.putExtra("key_font_id", "")
        intent.putExtra("font_character_part_type", 0)
        return intent
    }

    fun createEditorIntent(context: Context, fontKey: String, track: TrackSpec): Intent {
        val intent = Intent(context, EditorFontActivity::class.java)
        TrackSpecBundles.putTrackSpec(intent, track)
        intent.putExtra("key_font_id", fontKey)
        return intent
    }

    /**
     * The source is written only when it is non-empty, so the default leaves the spec without one.
     */
    fun createTrackSpec(pageName: String, source: String = ""): TrackSpec {
        return TrackSpec().apply {
            this.pageName = pageName
            if (source.isNotEmpty()) {
                TrackSpecBundles.setSource(this, source)
            }
        }
    }

    /**
     * 跳转到创建字体页（指定部件类型）
     */
    fun openCreateFontWithPart(context: Context, fontKey: String, partType: Int, track: TrackSpec) {
        // Unlike openCreateFont, the key and part type come from the caller, so an existing font
        // can reopen at a chosen part.
        val intent = Intent(context, CreateFontActivity::class.java)
        intent.putExtra("key_font_id", fontKey)
        intent.putExtra("font_character_part_type", partType)
        TrackSpecBundles.putTrackSpec(intent, track)
        ActivityLauncher.startActivity(context, intent)
    }

    /**
     * 跳转到创建字体结果页
     */
    fun openFontResult(context: Context, fontKey: String, track: TrackSpec, fromType: Int) {
        val intent = Intent(context, CreateFontResultActivity::class.java)

        intent.putExtra("key_font_id", fontKey)
        TrackSpecBundles.putTrackSpec(intent, track)
        // fromType goes under the same extra name that the create intents use for the part type.
        intent.putExtra("font_character_part_type", fromType)
        ActivityLauncher.startActivity(context, intent)
    }

    /**
     * 是否已出过教程页，未出过则应该再次出教程页
     */
    fun shouldShowTutorial(context: Context): Boolean {
        // The default is true, so with nothing stored yet, as on a first run, the tutorial is
        // reported as due.
        return PrefUtils.getBoolean(
            context,
            "pref_has_show_font_tutorial",
            true
        )
    }

    /**
     * 标记已出过教程页
     */
    fun markTutorialShown(context: Context) {
        // Writing false clears the "still due" flag, and shouldShowTutorial then returns false.
        PrefUtils.setBoolean(context, "pref_has_show_font_tutorial", false)
    }

    fun openTutorial(context: Context, track: TrackSpec) {
        val intent = Intent(context, FontTutorialActivity::class.java)
        TrackSpecBundles.putTrackSpec(intent, track)
        ActivityLauncher.startActivity(context, intent)
    }

}
