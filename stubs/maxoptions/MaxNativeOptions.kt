// Stand-in for the company ad pack's MAX native-ad layout options: which view of the layout shows
// which asset; MaxOptionsListener may give them per placement.
package maxoptions

class MaxNativeOptions(val binding: Binding) {
    class Binding(
        val layoutId: Int,
        val titleId: Int,
        val descriptionId: Int,
        val iconId: Int,
        val mediaViewId: Int,
        val callToActionId: Int,
        val advertiserId: Int,
        val optionsViewId: Int,
    )
}

fun interface MaxOptionsListener {
    fun get(oid: String): MaxNativeOptions?
}
