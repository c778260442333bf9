/*
 * Serializable regulations block whose public constructor converts raw privacy inputs into wire
 * values.
 */
package com.chartboost.heliumsdk.network.model

import kotlinx.serialization.Serializable

@Serializable
class BidRequestRegs private constructor(
    val coppa: Int,
    val ext: BidRequestRegsExt
) {

    constructor(
        isCoppa: Boolean?,
        gdpr: Int,
        ccpaConsent: Boolean?
    ) : this(
        coppa = if (isCoppa == true) 1 else 0,
        ext = BidRequestRegsExt(gdpr, ccpaConsent)
    )
}
