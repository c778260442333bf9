/*
 * Simulates download progress as a percentage spread over a set number of seconds and posts it to
 * LiveData. Call setDuration with a positive value, and call the LiveData getters, before start.
 * Each getter makes a new MutableLiveData, and only the latest one receives values. start launches
 * one coroutine in the given scope. That coroutine posts one step a second up to 100 and then
 * posts true to the finished LiveData.
 */
package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FakeDownloadProgress {
    
    companion object {
        private const val MAX_PERCENT = 100
    }
    
    private var durationSeconds: Int = 0
    private var startIndex: Int = 0
    /**
     * Stays null until its getter is called, and posts made while it is null are dropped.
     */
    private var progressLiveData: MutableLiveData<Int>? = null
    private var finishedLiveData: MutableLiveData<Boolean>? = null
    
    fun getFinishedLiveData(): LiveData<Boolean> {
        // Each call replaces the previous instance, so observers of an earlier instance stop
        // receiving values.
        finishedLiveData = MutableLiveData()
        return finishedLiveData!!
    }
    
    fun getProgressLiveData(): LiveData<Int> {
        progressLiveData = MutableLiveData()
        return progressLiveData!!
    }
    
    fun setDuration(time: Int) {
        durationSeconds = time
    }
    
    fun start(scope: CoroutineScope) {
        // With a duration of zero or less, nothing is posted and finished is never set.
        if (durationSeconds <= 0) return
        
        val lastIndex = durationSeconds - 1
        // A start index outside 0 to lastIndex starts again from 0.
        val beginIndex = when {
            startIndex < 0 -> 0
            startIndex > lastIndex -> 0
            else -> startIndex
        }
        
        scope.launch {
            var index = beginIndex
            val total = durationSeconds
            
            // 存在索性直接发送完成
            if (index > total) {
                postFinished()
                return@launch
            }
            
            while (true) {
                // One step a second. For duration 4, it posts 0, 25, 50, 75 and 100 at 0, 1, 2, 3
                // and 4 seconds.
                val delayMs = if (index <= 0) 0L else 1000L
                if (delayMs > 0) {
                    delay(delayMs)
                }
                postPercent(index)
                
                // The loop includes index == total, so the last value posted is 100.
                if (index == total) {
                    break
                }
                index++
            }
            
            // 进度满后完成
            postFinished()
        }
    }
    
    private fun postPercent(time: Int) {
        val percentPerSecond = getPercentPerSecond()
        // toInt truncates, so a duration of 8 gives 12.5 per second, and index 3 posts 37. Any
        // value of 100 or more is clamped to 100.
        var progress = (percentPerSecond * time).toInt()
        if (progress >= MAX_PERCENT) {
            progress = MAX_PERCENT
        }
        // LiveData.setValue must run on the main thread, so the scope passed to start needs a main
        // dispatcher.
        progressLiveData?.value = progress
    }
    
    private fun getPercentPerSecond(): Float = MAX_PERCENT.toFloat() / durationSeconds
    
    private fun postFinished() {
        finishedLiveData?.value = true
    }
}
