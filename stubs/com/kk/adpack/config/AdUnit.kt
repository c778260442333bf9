// Stand-in for the company ad pack's ad-unit config (com.kk.adpack, not published): one ad unit of
// a placement. format: 0 interstitial, 1 rewarded, 4 banner, 6 native, 7 MREC.
package com.kk.adpack.config

data class AdUnit(val value: String, val format: Int, val style: Int = 0, val priority: Int = 0)
