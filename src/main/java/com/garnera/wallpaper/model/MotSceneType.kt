/*
 * Source-only marker for Int scene type values; the known values are MOTPHYS = 1 and GRAVITY = 2.
 */
package com.garnera.wallpaper.model

@Target(
    AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.SOURCE)
annotation class MotSceneType {
    companion object {
        const val MOTPHYS = 1
        const val GRAVITY = 2
    }
}
