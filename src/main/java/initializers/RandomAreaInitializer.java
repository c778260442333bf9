package initializers;

import com.bralerix.effect.Particle;

import java.util.Random;

/**
 * Sends each particle off at a speed between minSpeed and maxSpeed (px per ms) in a direction
 * between angleStart and angleEnd (degrees, 0 points right, 90 down), so the burst covers that
 * sector.
 */
public class RandomAreaInitializer implements ParticleInitializer {
    private final float minSpeed;
    private final float maxSpeed;
    private final int angleStart;
    private final int angleEnd;

    public RandomAreaInitializer(float minSpeed, float maxSpeed, int angleStart, int angleEnd) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.angleStart = angleStart;
        this.angleEnd = angleEnd;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        int angle = angleStart + random.nextInt(angleEnd - angleStart + 1);
        double radians = Math.toRadians(angle);
        particle.velX = (float) (speed * Math.cos(radians));
        particle.velY = (float) (speed * Math.sin(radians));
    }
}
