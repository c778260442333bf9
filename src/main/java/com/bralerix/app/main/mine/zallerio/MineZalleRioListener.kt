/*
 * Receives item taps, add taps and delete requests for MineZalleRioItem entries.
 */
package com.bralerix.app.main.mine.zallerio

interface MineZalleRioListener {
    fun onItemClick(item: MineZalleRioItem)

    fun onAddClick()

    fun onDeleteClick(item: MineZalleRioItem)
}
