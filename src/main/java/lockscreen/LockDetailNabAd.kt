/*
 * Singleton native ad loader bound to the lock_detail_nab placement key.
 */
package lockscreen

import com.bralerix.app.ad.NativeAdLoader

object LockDetailNabAd : NativeAdLoader("lock_detail_nab")
