// Stand-in for the company ad pack's callback of one show.
package adcallback

interface AdCallback {
    fun onAdFailedToShow(errorMsg: String)

    fun onAdShowed()

    fun onAdClosed()

    fun onUserRewarded()
}
