/*
 * Interpolates a particle's integer alpha between two values across a time window, holding the
 * start value before it and the end value after it.
 */
package app.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bralerix.effect.Particle;

public class IntTween implements EffectTween {
    private int startValue;
    private int endValue;
    private long startTime;
    private long endTime;
    /**
     * Kept as a float so the progress division below is floating point even though the times are
     * long.
     */
    private float duration;
    private float delta;
    private Interpolator interpolator;

    public IntTween(int startValue, int endValue, long startTime, long endTime) {
        this(startValue, endValue, startTime, endTime, new LinearInterpolator());
    }

    public IntTween(int startValue, int endValue, long startTime, long endTime, Interpolator interpolator) {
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
            particle.alpha = startValue;
        } else if (delta > endTime) {
            particle.alpha = endValue;
        } else {
            // Example: alpha 255 to 0 over times 0 to 1000 with the linear default. At time 300
            // the progress is 0.3, giving 255 minus 76.5, or 178.5, which the int cast truncates
            // to 178.
            float progress = interpolator.getInterpolation((delta - startTime) * 1.0f / duration);
            particle.alpha = (int) (startValue + this.delta * progress);
        }
    }
}
