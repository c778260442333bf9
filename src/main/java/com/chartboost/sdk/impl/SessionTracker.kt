/*
 * Tracks a persistent session total and per-type event counts for the current session.
 * Construction loads the stored total. Each startSession creates a new id, stamps the start time,
 * zeroes the three counters, and then increments and saves the total. createSnapshot gathers all
 * of these values into one object.
 */
package com.chartboost.sdk.impl

import android.content.SharedPreferences
import java.util.UUID

class SessionTracker(private val prefs: SharedPreferences) {
    private var sessionCount = 0
    private var currentSessionId: String? = null
    private var currentSessionStartTime: Long=0L
    private var thirdEventCount = 0
    private var secondEventCount = 0
    private var firstEventCount = 0

    init {
        // Restores the saved total so counting continues across tracker instances.
        sessionCount = loadSessionCount()
    }

    fun startSession() {
        currentSessionId = generateSessionId()
        currentSessionStartTime = System.currentTimeMillis()
        firstEventCount = 0
        secondEventCount = 0
        thirdEventCount = 0
        // Incremented and saved on every start, so a stored 4 becomes 5.
        sessionCount++
        saveSessionCount()
    }

    fun recordEvent(type: EventType) {
        // Only the three listed types are counted; any other type is ignored.
        when (type) {
            EventType.FirstEventType -> firstEventCount++
            EventType.SecondEventType -> secondEventCount++
            EventType.ThirdEventType -> thirdEventCount++
            else -> {}
        }
    }

    fun getEventCount(type: EventType): Int {
        return when (type) {
            EventType.FirstEventType -> firstEventCount
            EventType.SecondEventType -> secondEventCount
            EventType.ThirdEventType -> thirdEventCount
            else -> 0
        }
    }

    fun generateSessionId(): String {
        val rawId = UUID.randomUUID().toString()
        return IdFormatter.format(rawId)
    }

    val totalSessions: Int
        get() = sessionCount

    /**
     * Before startSession runs, the start time is 0, so this returns the full epoch milliseconds.
     */
    val currentSessionDuration: Long
        get() = System.currentTimeMillis() - currentSessionStartTime

    val currentId: String?
        get() = currentSessionId

    fun loadSessionCount(): Int {
        return prefs.getInt("session_key", 0)
    }

    fun saveSessionCount() {
        // Uses the same key as loadSessionCount, and apply writes the value asynchronously.
        prefs.edit()?.putInt("session_key", sessionCount)?.apply()
    }

    fun createSnapshot(): SessionSnapshotData {
        return SessionSnapshotData(
            sessionId = currentSessionId,
            elapsed = currentSessionDuration,
            total = totalSessions,
            third = getEventCount(EventType.ThirdEventType),
            second = getEventCount(EventType.SecondEventType),
            first = getEventCount(EventType.FirstEventType)
        )
    }
}
