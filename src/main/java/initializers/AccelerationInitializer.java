package initializers;

import com.bralerix.effect.Particle;

import java.util.Random;

/**
 * The same acceleration for every particle, in px per ms squared.
 */
public class AccelerationInitializer implements ParticleInitializer {
    private final float accelX;
    private final float accelY;

    public AccelerationInitializer(float accelX, float accelY) {
        this.accelX = accelX;
        this.accelY = accelY;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        particle.accelX = accelX;
        particle.accelY = accelY;
    }
}
