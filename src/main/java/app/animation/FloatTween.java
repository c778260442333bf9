/*
 * Interpolates a particle's scale between two values across a time window and multiplies the
 * result by the particle's own size factor. Before the window the start value holds, and after it
 * the end value holds.
 */
package app.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bralerix.effect.Particle;

public class FloatTween implements EffectTween {
    private float startValue;
    private float endValue;
    private long startTime;
    private long endTime;
    private long duration;
    private float delta;
    private Interpolator interpolator;

    public FloatTween(float startValue, float endValue, long startTime, long endTime) {
        this(startValue, endValue, startTime, endTime, new LinearInterpolator());
    }

    public FloatTween(float startValue, float endValue, long startTime, long endTime, Interpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startTime = startTime;
        this.endTime = endTime;
        duration = endTime - startTime;
        delta = endValue - startValue;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long delta) {
        if (delta < startTime) {
            particle.scale = startValue * particle.sizeFactor;
        } else if (delta > endTime) {
            particle.scale = endValue * particle.sizeFactor;
        } else {
            // Example: scale 0.5 to 1.5 over times 100 to 300 with the linear default. At time 200
            // the progress is 0.5, so the scale is 1.0 times sizeFactor. Times exactly 100 or 300
            // also land here and yield the end values.
            float progress = interpolator.getInterpolation((delta - startTime) * 1.0f / duration);
            particle.scale = (startValue + this.delta * progress) * particle.sizeFactor;
        }
    }
}
