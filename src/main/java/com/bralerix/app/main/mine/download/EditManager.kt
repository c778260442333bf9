package com.bralerix.app.main.mine.download

/**
 * The edit mode of a "mine" screen over all its pages: the items picked for deletion; the host
 * hears how many are picked.
 */
class EditManager(private val onSelectedCountChanged: (Int) -> Unit) {
    private val selected = LinkedHashSet<Any>()

    fun isSelected(item: Any) = item in selected

    fun toggle(item: Any) {
        if (!selected.remove(item)) selected.add(item)
        onSelectedCountChanged(selected.size)
    }

    /** Takes the picked items out of the selection, as they are deleted. */
    fun takeSelected(items: Collection<Any>): List<Any> {
        val taken = items.filter { it in selected }
        selected.removeAll(taken.toSet())
        onSelectedCountChanged(selected.size)
        return taken
    }
}
