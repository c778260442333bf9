/*
 * A contract for the shared app-wide services that SDK code obtains from one provider, including
 * two separate SharedPreferences stores, a network client, a handler and event tracking.
 */
package com.chartboost.sdk.impl

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler

interface AppDependencies {
    fun getApplication(): Application
    fun getContext(): Context
    fun getConfigManager(): ConfigManager
    /**
     * Kept apart from getPreferences, so session values and general values can live in different
     * stores.
     */
    fun getSessionPreferences(): SharedPreferences
    fun getPreferences(): SharedPreferences
    fun getRequestHandler(): NetworkClient
    fun getHandler(): Handler
    fun getEventTracker(): EventTracker
    fun getEventQueue(): EventQueue
    fun getDataStore(): DataStore
}
