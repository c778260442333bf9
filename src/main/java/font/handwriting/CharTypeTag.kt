/*
 * Defines a marker annotation kept only in source for character type codes, with a helper that
 * turns codes 0 to 3 into readable labels.
 */
package font.handwriting

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
annotation class CharTypeTag {

    companion object {

        /**
         * Any code outside 0..3 gives an empty string rather than an error.
         */
        fun name(type: Int): String = when (type) {
            0 -> "lowercase"
            1 -> "uppercase"
            2 -> "number"
            3 -> "special"
            else -> ""
        }
    }
}
