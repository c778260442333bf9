package com.kk.wallpaper.pack.view

import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.opengl.GLSurfaceView
import com.kk.parallax3d.model.BitmapElement
import com.kk.parallax3d.model.Parallax
import parallax.ParallaxRenderer

/**
 * A parallax background: the layers (image files) drawn by ParallaxRenderer, tilted by the
 * gyroscope while the view is attached; a deeper layer (later in the list) moves more.
 */
class ParallaxBackgroundView(context: Context) : GLSurfaceView(context), SensorEventListener {

    private val renderer = ParallaxRenderer()
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var tiltX = 0f
    private var tiltY = 0f

    init {
        setEGLContextClientVersion(2)
        setRenderer(renderer)
    }

    fun setData(parallax: Parallax) {
        val layers = parallax.elements.orEmpty()
        renderer.setElements(layers.mapIndexedNotNull { i, layer ->
            BitmapFactory.decodeFile(Uri.parse(layer.url).path)?.let {
                val depth = (i + 1f) / layers.size
                BitmapElement(it, depth, depth)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onDetachedFromWindow() {
        sensors.unregisterListener(this)
        renderer.resetTilt()
        super.onDetachedFromWindow()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The gyroscope gives turn rates (rad/s); their sum over a 20 ms sample is the tilt, kept within one radian.
        tiltX = (tiltX + event.values[1] * 0.02f).coerceIn(-1f, 1f)
        tiltY = (tiltY + event.values[0] * 0.02f).coerceIn(-1f, 1f)
        renderer.setTilt(tiltX, tiltY)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
