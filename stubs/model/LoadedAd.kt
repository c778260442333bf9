// Stand-in for the company ad pack's loaded ad.
package model

import com.kk.adpack.config.AdUnit

interface LoadedAd {
    val adUnit: AdUnit
}
