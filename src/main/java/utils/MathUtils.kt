/*
 * Keeps a value within min..max; throws when min exceeds max.
 */
package utils

object MathUtils {
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
