/*
 * A callback for a click on one item of type T.
 */
package listener

interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
