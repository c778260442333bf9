/*
 * Ad placement object that binds the "homepage_hl_bo_nab" unit to AdLoader.
 */
package app.ad.placement

import com.bralerix.app.ad.AdLoader

object HomepageHlBoNabPlacement : AdLoader("homepage_hl_bo_nab")
