package be

import com.bralerix.app.ad.NativeAdLoader

/** The native ad placement embedded in sheets and pages. */
object EmbeddedPlacement : NativeAdLoader("embedded_native")
