/*
 * Callback pair reporting either a selected TalleTorLetter with its position or a dismissal.
 */
package app.talletor

import com.quaberia.diy.talletor.model.create.TalleTorLetter

interface TalleTorListener {
    fun onLetterSelected(item : TalleTorLetter, position:Int)
    fun onDismiss()
}
