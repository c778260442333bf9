package com.chartboost.heliumsdk.network

/**
 * Creates the [ChartboostMediationApi] from the shared Retrofit instance, for lazy initialization.
 */
internal val ChartboostMediationApiFactory: () -> ChartboostMediationApi = {
    ChartboostMediationNetworking.retrofitInstance.create(ChartboostMediationApi::class.java)
}
