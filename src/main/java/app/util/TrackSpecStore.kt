/*
 * Process-wide key-value hand-off held in a ConcurrentHashMap. By default, readers remove the
 * entry they read, so a value is normally used once. The TrackSpec is stored under "track_spec",
 * and getTrackSpec returns a new instance built from it.
 */
package app.util

import com.bralerix.app.track.TrackSpec

import tracking.copy

import java.util.concurrent.ConcurrentHashMap

/**
 * TrackSpec 传递目标类
 */
object TrackSpecStore {

    /**
     * ConcurrentHashMap does not accept null keys or values, which is why put takes a non-null
     * Any.
     */
    private val cache = ConcurrentHashMap<String, Any>()

    fun <T> get(key: String, isClear: Boolean): T? {
        @Suppress("UNCHECKED_CAST")
        val value = cache[key] as T?
        if (isClear) {
            // The read and the removal are two separate map operations.
            cache.remove(key)
        }
        return value
    }

    fun <T> getList(key: String, defValue: List<T> = emptyList(), isClear: Boolean = true): List<T> {
        val value = get<Any>(key, isClear)
        // A value that is not a List gives defValue, and with isClear true the entry is still
        // removed.
        return if (value is List<*>) {
            @Suppress("UNCHECKED_CAST")
            value as List<T>
        } else {
            defValue
        }
    }

    fun <T> getOrDefault(key: String, defValue: T? = null, isClear: Boolean = true): T? {
        return get<T>(key, isClear) ?: defValue
    }

    fun getString(key: String, defValue: String = "", isClear: Boolean = true): String {
        return get<String>(key, isClear) ?: defValue
    }

    fun getTrackSpec(): TrackSpec? {
        // Uses the default isClear, so reading the spec removes it from the store.
        val spec = getOrDefault<TrackSpec>("track_spec", null) ?: return null
        val copySpec = TrackSpec()
        // The caller gets a new TrackSpec filled by copy from the stored one, not the stored
        // object itself.
        copySpec.copy(spec)
        return copySpec
    }

    fun getTrackSpecOrNew(): TrackSpec {
        return getTrackSpec() ?: TrackSpec()
    }

    /**
     * Returns the store itself, so put calls can be chained.
     */
    fun put(key: String, value: Any) = apply {
        cache[key] = value
    }

    fun putTrackSpec(spec: TrackSpec) {
        put("track_spec", spec)
    }

    fun remove(key: String) {
        cache.remove(key)
    }

}
