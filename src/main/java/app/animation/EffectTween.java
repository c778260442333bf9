/*
 * Contract for time-driven updates that set one property on a particle.
 */
package app.animation;

import com.bralerix.effect.Particle;

public interface EffectTween {

    public void apply(Particle particle, long delta);
}
