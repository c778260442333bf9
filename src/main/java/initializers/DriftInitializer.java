package initializers;

import com.bralerix.effect.Particle;

import java.util.Random;

/**
 * Adds a sideways speed between minDrift and maxDrift (px per ms), to the left or the right at
 * random.
 */
public class DriftInitializer implements ParticleInitializer {
    private final float minDrift;
    private final float maxDrift;

    public DriftInitializer(float minDrift, float maxDrift) {
        this.minDrift = minDrift;
        this.maxDrift = maxDrift;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        float drift = minDrift + random.nextFloat() * (maxDrift - minDrift);
        particle.velX += random.nextBoolean() ? drift : -drift;
    }
}
