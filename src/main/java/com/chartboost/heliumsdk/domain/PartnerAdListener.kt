package com.chartboost.heliumsdk.domain

/**
 * Helium SDK's interface that will listen to ad state changes.
 */
interface PartnerAdListener {

    /**
     * Notify the Helium SDK that the partner ad has been clicked
     *
     * @param partnerAd The object that contains the partner ad instance
     */
    fun onPartnerAdClicked(partnerAd: PartnerAd)

    /**
     * Notify the Helium SDK that the partner ad has has been dismissed
     *
     * @param partnerAd The object that contains the partner ad instance
     * @param error Specify an error if the dismissal was caused by an error
     */
    fun onPartnerAdDismissed(partnerAd: PartnerAd, error: ChartboostMediationAdException?)

    /**
     * Notify the Helium SDK that the partner ad has expired and reloading is needed.
     *
     * @param partnerAd The object that contains the partner ad instance
     */
    fun onPartnerAdExpired(partnerAd: PartnerAd)

    /**
     * Notify the Helium SDK that the partner ad has recorded an impression.
     *
     * @param partnerAd The object that contains the partner ad instance
     */
    fun onPartnerAdImpression(partnerAd: PartnerAd)

    /**
     * Notify the Helium SDK that the partner ad's reward has been granted for an applicable ad.
     *
     * @param partnerAd The object that contains the partner ad instance
     */
    fun onPartnerAdRewarded(partnerAd: PartnerAd)

}
