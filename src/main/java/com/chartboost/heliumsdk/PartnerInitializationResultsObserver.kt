package com.chartboost.heliumsdk

/**
 * An observer that is notified when partner initialization data is available.
 */
interface PartnerInitializationResultsObserver {
    /**
     * Called when partner initialization data is ready.
     *
     * @param data An object containing partner initialization data.
     */
    fun onPartnerInitializationResultsReady(data: PartnerInitializationResultsData)
}
