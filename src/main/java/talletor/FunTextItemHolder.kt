/*
 * Binds a SyneZoModel's data item into text_view. A non-empty string is used first. Otherwise the
 * int is used as a string resource id, unless it is 0 or -1.
 */
package talletor

import android.text.TextUtils
import android.widget.TextView

import com.bralerix.inputmethod.keyboard.ui.model.`fun`.SyneZoModel

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import synezo.SyneZoBase

class FunTextItemHolder : SyneZoBase() {

    override fun bindItem(item: SyneZoModel?) {
        val textView: TextView = aQuery.find(R.id.text_view).textView
        val dataItem = item?.dataItem
        val text = dataItem?.string
        // A null item or data item gives 0, which is treated as no resource.
        val res: Int = dataItem?.int ?: 0
        // When neither case applies, the view keeps its previous text, which matters when a holder
        // is reused.
        if (!TextUtils.isEmpty(text)) {
            textView.text = text
        } else if (res != 0 && res != -1) {
            textView.setText(res)
        }
    }
}
