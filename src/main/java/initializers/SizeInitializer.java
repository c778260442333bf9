package initializers;

import com.bralerix.effect.Particle;

import java.util.Random;

/**
 * Picks a size between minSize and maxSize px. The shared bitmap is drawn as the largest size, so a
 * particle is scaled by size / maxSize; FloatTween keeps that factor.
 */
public class SizeInitializer implements ParticleInitializer {
    private final int minSize;
    private final int maxSize;

    public SizeInitializer(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        int size = minSize + random.nextInt(maxSize - minSize + 1);
        particle.sizeFactor = size / (float) maxSize;
        particle.scale = particle.sizeFactor;
    }
}
