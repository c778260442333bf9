/*
 * Each call to invoke builds a new Retrofit instance over the shared networking client, with the
 * scalars converter registered ahead of the JSON converter.
 */
package com.chartboost.heliumsdk.network

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object ChartboostMediationNetworkingRetrofitInstance {
    operator fun invoke() = Retrofit.Builder()
        .baseUrl("https://mediation.example")
        .client(ChartboostMediationNetworking.client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(ChartboostMediationNetworking.jsonConverter)
        .build()
}
