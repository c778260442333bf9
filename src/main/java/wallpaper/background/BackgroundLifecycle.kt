/*
 * Three lifecycle hooks for a background. The type parameter T appears in no member.
 */
package wallpaper.background

interface BackgroundLifecycle<T> {

    fun start()

    fun stop()

    fun release()

}
