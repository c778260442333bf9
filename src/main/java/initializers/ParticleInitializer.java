package initializers;

import com.bralerix.effect.Particle;

import java.util.Random;

/**
 * Sets a particle's starting values each time it is emitted.
 */
public interface ParticleInitializer {
    void initParticle(Particle particle, Random random);
}
