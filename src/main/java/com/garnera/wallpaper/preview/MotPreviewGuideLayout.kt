/*
 * Plays a scripted swipe demonstration and ends it when it completes or on the first real touch.
 * After the first size change, a handler message starts a coroutine that sends a DOWN at the view
 * centre, then 41 MOVEs and an UP. Each event moves the first child image and is forwarded to
 * onGuideStateListener. Each swipe schedules the next until three have run, and then onFinish is
 * called. A touch on the layout or on the image instead cancels pending work, hides the image,
 * sends a closing UP and calls onFinish.
 */
package com.garnera.wallpaper.preview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bralerix.widget.setGone
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import config.DebugConfig

class MotPreviewGuideLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "MotPreviewGuideLayout"

        private const val MSG_WHAT_SIMULATE_TOUCH_EVENT = 1
        /**
         * Pause between the end of one swipe and the start of the next.
         */
        private const val MSG_DELAY_SIMULATE_TOUCH_EVENT = 1200L
        /**
         * Wait between the first size change and the first swipe.
         */
        private const val MSG_DELAY_FIRST_SIMULATE_TOUCH_EVENT = 800L

        private const val MAX_SIMULATION_COUNT = 3
    }

    /**
     * Runs the swipe coroutines on the main thread; cancelSimulation cancels it and it is never
     * recreated.
     */
    private val coroutineScope = MainScope()

    /**
     * The first child when it is an AppCompatImageView; it is moved along with the simulated
     * finger.
     */
    private var handView: AppCompatImageView? = null
    /**
     * Centre of the layout, set in onSizeChanged; it is the start point of each swipe and the rest
     * position of the image.
     */
    private var startX = 0f
    private var startY = 0f

    /**
     * Completed swipes, compared with MAX_SIMULATION_COUNT both by the handler and after each
     * swipe.
     */
    private var simulationStep = 0
    /**
     * Down time of the latest swipe, reused so that the closing UP in finishGuide belongs to the
     * same gesture.
     */
    private var downTime = SystemClock.uptimeMillis()
    private var hasScheduledSimulation = false

    /**
     * Previous event position, so that a MOVE shifts the image by the delta only.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    /**
     * Set once a real touch has ended the guide; later touches are still consumed but do nothing
     * more.
     */
    private var hasAlreadyInjectUser = false

    // 定时触发下一轮模拟手势
    private val handler = Handler(Looper.getMainLooper()) {
        // Starts a swipe only while fewer than three have completed. Returning false lets
        // Handler.handleMessage run, which does nothing for a plain Handler.
        when (it.what) {
            MSG_WHAT_SIMULATE_TOUCH_EVENT -> {
                if (simulationStep < MAX_SIMULATION_COUNT) {
                    simulateTouchEvent()
                }
            }
        }
        false
    }

    /**
     * These wrappers call the layout's own methods on the given instance; every caller passes this
     * layout.
     */
    private fun obtainSimulationEvent(
        layout: MotPreviewGuideLayout,
        downTime: Long,
        action: Int, x: Float, y: Float
    ) = layout.obtainMotionEvent(downTime, action, x, y)

    private fun sendSimulationEvent(
        layout: MotPreviewGuideLayout,
        it: MotionEvent
    ) = layout.dispatchSimulationEvent(it)

    private fun simulateTouchEvent() {
        // Local copies that the MOVE loop shifts; the fields themselves stay at the centre.
        var downX = startX
        var downY = startY

        if (DebugConfig.DEV) {
            Log.i(TAG, "simulationTouchEvent: currentX: $downX, currentY: $downY")
        }

        coroutineScope.launch {
            // 模拟 DOWN
            downTime = SystemClock.uptimeMillis()
            // Every event of this swipe shares the new downTime.
            sendSimulationEvent(this@MotPreviewGuideLayout, obtainSimulationEvent(this@MotPreviewGuideLayout, downTime, MotionEvent.ACTION_DOWN, downX, downY))

            // 模拟 MOVE
            repeat(41) {
                // Each of the 41 steps moves 6 px left and 10 px down, 10 ms apart. In a 1080x1920
                // view the swipe goes from (540, 960) to (294, 1370).
                downX -= 6f
                downY += 10f
                delay(10L)
                sendSimulationEvent(this@MotPreviewGuideLayout, obtainSimulationEvent(this@MotPreviewGuideLayout, downTime, MotionEvent.ACTION_MOVE, downX, downY))
            }

            // 模拟 UP
            sendSimulationEvent(this@MotPreviewGuideLayout, obtainSimulationEvent(this@MotPreviewGuideLayout, downTime, MotionEvent.ACTION_UP, downX, downY))

            // Counted only after the UP, so a swipe cut short by cancellation never counts.
            simulationStep++

            if (simulationStep >= MAX_SIMULATION_COUNT) {
                onGuideStateListener?.onFinish()
            } else {
                // The handler checks the count again before it starts the next swipe.
                handler.sendEmptyMessageDelayed(MSG_WHAT_SIMULATE_TOUCH_EVENT, MSG_DELAY_SIMULATE_TOUCH_EVENT)
            }
        }
    }

    // 平移手势
    private fun translateHandView(event: MotionEvent) {
        // DOWN only records the position, and UP and CANCEL snap the image back to the centre. A
        // DOWN at (540, 960) followed by a MOVE at (534, 970) shifts the image by (-6, +10).
        val eventX = event.x
        val eventY = event.y

        if (DebugConfig.DEV) {
            Log.i(TAG, "translationHandView: eventX: $eventX, eventY: $eventY, event: $event")
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                handView?.let {
                    it.x = it.x + (eventX - lastX)
                    it.y = it.y + (eventY - lastY)
                }
                lastX = eventX
                lastY = eventY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handView?.let {
                    it.x = startX
                    it.y = startY
                }
                lastX = eventX
                lastY = eventY
            }

            else -> {
                lastX = eventX
                lastY = eventY
            }
        }
    }

    /**
     * The image moves first, then the listener receives the same event object.
     */
    private fun dispatchSimulationEvent(event: MotionEvent) {
        if (DebugConfig.DEV) {
            Log.i(TAG, "dispatchSimulationEvent: event: $event")
        }

        translateHandView(event)

        onGuideStateListener?.onSimulatedTouchEvent(event)
    }

    /**
     * Builds a single-pointer finger event from a touchscreen source. Its eventTime is now, so
     * MOVE times increase while downTime stays fixed.
     */
    private fun obtainMotionEvent(
        downTime: Long,
        action: Int, x: Float, y: Float
    ): MotionEvent {
        val pointerProperties = arrayOf(
            MotionEvent.PointerProperties().apply {
                id = 0
                toolType = MotionEvent.TOOL_TYPE_FINGER
            }
        )

        val pointerCoords = arrayOf(
            MotionEvent.PointerCoords().apply {
                this.x = x
                this.y = y
            }
        )

        return MotionEvent.obtain(
            downTime,
            SystemClock.uptimeMillis(),
            action,
            1,
            pointerProperties,
            pointerCoords,
            0,
            0,
            0f,
            0f,
            2,
            0,
            InputDevice.SOURCE_TOUCHSCREEN,
            0
        )
    }

    /**
     * Marks the guide as ended before cancelling, so repeated touches are ignored. It then sends a
     * final UP at the centre, so the receiver sees the gesture closed before onFinish.
     */
    private fun finishGuide() {
        hasAlreadyInjectUser = true

        cancelSimulation()

        handView?.setGone()

        val eventUp = obtainMotionEvent(downTime, MotionEvent.ACTION_UP, startX, startY)
        dispatchSimulationEvent(eventUp)

        onGuideStateListener?.onFinish()
    }

    /**
     * 手势交互
     */
    private val closeTouchListener = OnTouchListener { _, event ->
        if (DebugConfig.DEV) {
            Log.i(TAG, "closeTouchListener\uff1a hasAlreadyInjectUser: $hasAlreadyInjectUser, action: ${event.action}")
        }
        // Any action, DOWN included, ends the guide the first time; returning true consumes every
        // touch.
        if (!hasAlreadyInjectUser) {
            finishGuide()
        }

        true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (DebugConfig.DEV) {
            Log.i(TAG, "onFinishInflate: ")
        }

        // The same listener is set on the layout and on the image, so touching either one ends the
        // guide.
        setOnTouchListener(closeTouchListener)

        // The hand image must be the first child; otherwise handView stays null and only the
        // layout reacts to touch.
        handView = getChildAt(0) as? AppCompatImageView
        handView?.setOnTouchListener(closeTouchListener)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Recomputed on every size change; for example, 1080x1920 gives (540, 960). The image's
        // top-left corner, not its centre, is placed there.
        startX = w.div(2f)
        startY = h.div(2f)
        handView?.let {
            it.x = startX
            it.y = startY
        }

        // Scheduled on the first size change only; the first swipe starts 800 ms later.
        if (!hasScheduledSimulation) {
            hasScheduledSimulation = true
            handler.sendEmptyMessageDelayed(MSG_WHAT_SIMULATE_TOUCH_EVENT, MSG_DELAY_FIRST_SIMULATE_TOUCH_EVENT)
        }

        if (DebugConfig.DEV) {
            Log.i(TAG, "onSizeChanged: w: $w, h: $h, oldw: $oldw, oldh: $oldh")
        }
    }

    /**
     * Called by finishGuide and by the dialog's onDestroyView. A second call does nothing more,
     * because the scope is already cancelled and no messages remain.
     */
    fun cancelSimulation() {
        coroutineScope.cancel()
        handler.removeMessages(MSG_WHAT_SIMULATE_TOUCH_EVENT)
        handler.removeCallbacksAndMessages(this)
    }

    /**
     * Receives each simulated event and the end of the guide; the dialog clears it in
     * onDestroyView.
     */
    var onGuideStateListener: OnGuideStateListener? = null

    interface OnGuideStateListener {
        fun onSimulatedTouchEvent(event: MotionEvent)
        fun onFinish()
    }
}
