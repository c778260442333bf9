/*
 * Holds the native-ad options map, options listener and optional revenue callback that
 * MaxAdProvider copies into MaxAdRegistry.
 */
package lorvidor

import com.applovin.mediation.MaxAd

import maxoptions.MaxNativeOptions
import maxoptions.MaxOptionsListener

class MaxAdConfig(
    val maxNativeAdOptions: Map<String, MaxNativeOptions>,
    val optionsGetListener: MaxOptionsListener,
    val revenueEventListener: ((oid: String, ad: MaxAd) -> Unit)?
)
