/*
 * Process-wide store for MAX native-ad options and callbacks, filled by MaxAdProvider. findOptions
 * asks the options listener first and uses the cached map only when the listener gives null, and
 * notifyRevenue forwards to the revenue callback if one is set.
 */
package lorvidor

import com.applovin.mediation.MaxAd

import maxoptions.MaxNativeOptions
import maxoptions.MaxOptionsListener

object MaxAdRegistry {

    private val optionsCache = HashMap<String, MaxNativeOptions>()
    private var optionsListener: MaxOptionsListener? = null
    private var revenueListener: ((oid: String, ad: MaxAd) -> Unit)? = null

    fun setOptions(options: Map<String, MaxNativeOptions>?) {
        // A null map keeps the previous cache; a non-null one replaces it whole.
        options ?: return
        optionsCache.clear()
        optionsCache.putAll(options)
    }

    fun setOptionsListener(listener: MaxOptionsListener) {
        this.optionsListener = listener
    }

    fun setRevenueListener(revenueEventListener: (oid: String, ad: MaxAd) -> Unit) {
        this.revenueListener = revenueEventListener
    }

    /**
     * Example: style 5 with a null listener result and no key "5" returns the options under "101",
     * or null if "101" is missing too.
     */
    fun findOptions(oid: String, style: Int): MaxNativeOptions? {
        val listenerOptions = optionsListener?.get(oid)
        if (listenerOptions != null) return listenerOptions
        val key = style.toString()
        // unknown styles fall back to the options stored under "101"
        val optionsKey = if (optionsCache.containsKey(key)) key else "101"
        return optionsCache[optionsKey]
    }

    fun notifyRevenue(oid: String, ad: MaxAd) {
        revenueListener?.invoke(oid, ad)
    }

}
