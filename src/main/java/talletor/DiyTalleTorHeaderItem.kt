/*
 * Fixed header item that supplies a literal label and the int -1.
 */
package talletor

import com.bralerix.inputmethod.keyboard.ui.model.`fun`.SyneZoModel

class DiyTalleTorHeaderItem : SyneZoModel.DataItem {

    override fun getString(): String = "DIY Talletor"

    override fun getInt() = -1
}
