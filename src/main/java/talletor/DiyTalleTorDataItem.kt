/*
 * Adapts a DiyTalleTorContent to SyneZoModel.DataItem, exposing its content string and -1 as the
 * int, which FunTextItemHolder never uses as a resource.
 */
package talletor

import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.SyneZoModel

data class DiyTalleTorDataItem(val content: DiyTalleTorContent) : SyneZoModel.DataItem {

    override fun getString(): String? = content.content

    override fun getInt() = -1
}
