package ads.applovin.loaders

import androidx.collection.ArraySet

/**
 * Process-wide set of ad unit ids with a load in flight, so loaders sharing an id block each
 * other.
 */
object LoadingIdSet {
  private val ids = ArraySet<String>()

  /**
   * Returns true if added successfully, false if already loading.
   */
  fun markLoading(adUnitId: String) = ids.add(adUnitId)

  fun isLoading(adUnitId: String) = ids.contains(adUnitId)

  /**
   * Returns true if removed successfully, false if not found.
   */
  fun clearLoading(adUnitId: String) = ids.remove(adUnitId)
}
