/*
 * Declares one shared AdLoader bound to the placement key "sf_edit_ba".
 */
package app.ad.placement2

import com.bralerix.app.ad.AdLoader

object EditBannerPlacement : AdLoader("sf_edit_ba")
