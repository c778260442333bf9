// Stand-in for the Chartboost SDK's data-use consent entry.
package com.chartboost.sdk.privacy.model

class DataUseConsent
