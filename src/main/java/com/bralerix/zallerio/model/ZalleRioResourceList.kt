package com.bralerix.zallerio.model

/** A page of cool fonts from the resource server. */
class ZalleRioResourceList(val fonts: List<ZalleRioResourceData>?)

/** A cool font as the server sends it: a string for each letter a-z and A-Z. */
class ZalleRioResourceData(
    val id: String?,
    val preview: String?,
    val supportLowCase: Boolean,
    val supportUpperCase: Boolean,
    val lowCaseArray: List<String>?,
    val upperCaseArray: List<String>?,
    val vip: Boolean
)

/** The fonts as styles the keyboard can type in, in the server's order. */
fun ZalleRioResourceList.toZalleRioResourceList(): List<ZalleRioResouce> = fonts.orEmpty().map {
    ZalleRioResouce(it.id, it.preview, it.supportLowCase, it.supportUpperCase)
        .setLowCaseArray(it.lowCaseArray?.toTypedArray())
        .setUpperCaseArray(it.upperCaseArray?.toTypedArray())
        .setVip(it.vip)
}
