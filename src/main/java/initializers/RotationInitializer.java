package initializers;

import com.bralerix.effect.Particle;

import java.util.Random;

/**
 * Gives each particle a start angle between minAngle and maxAngle (degrees) and a rotation speed
 * between minSpeed and maxSpeed (degrees per second).
 */
public class RotationInitializer implements ParticleInitializer {
    private final float minAngle;
    private final float minSpeed;
    private final int maxAngle;
    private final int maxSpeed;

    public RotationInitializer(float minAngle, float minSpeed, int maxAngle, int maxSpeed) {
        this.minAngle = minAngle;
        this.minSpeed = minSpeed;
        this.maxAngle = maxAngle;
        this.maxSpeed = maxSpeed;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        particle.startRotation = minAngle + random.nextFloat() * (maxAngle - minAngle);
        particle.rotationSpeed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
    }
}
