/*
 * Robolectric test of ParticleSystem: a burst of four particles with a 400 ms fade-out, a
 * FloatTween from 1 to 2, and an updater that records each frame. After the main looper is
 * advanced past the 1000 ms lifetime, each recorded frame is checked against the expected alpha
 * and scale. The test then checks that the effect removed its view and recycled the bitmap.
 */
package com.bralerix.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.animation.FloatTween;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {

    /** What the updaters left on each particle: {elapsed ms, alpha, scale, sizeFactor}. */
    private final List<float[]> seen = new ArrayList<>();

    @Test
    public void burstFadesOutAndGrowsOverItsLifetimeThenGoesAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

        // The recording updater is added last, and the assertions expect it to see the alpha and
        // scale already set for its elapsed time.
        new ParticleSystem(container, 4, bitmap, 1000)
                .addSizeRange(5, 10)
                .fadeOut(400)
                .addUpdater(new FloatTween(1f, 2f, 0, 1000))
                .addUpdater((p, delta) -> seen.add(new float[]{delta, p.alpha, p.scale, p.sizeFactor}))
                .start(50, 50, 4);
        // start is expected to add a single view to the container for the whole burst.
        assertEquals(1, container.getChildCount());

        // Advances the paused main looper 1200 ms, past the 1000 ms lifetime, so frames run and
        // the effect ends.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);

        assertTrue(seen.size() > 8);
        boolean faded = false;
        for (float[] s : seen) {
            long delta = (long) s[0];
            // full until 600 ms, then linearly down to 0 at 1000 ms
            int alpha = delta < 600 ? 255 : (int) (255 - 255 * ((delta - 600) / 400f));
            // For example, at 800 ms the alpha is 255 − 255 × (200 / 400) = 127.5, truncated to
            // 127.
            assertEquals(alpha, (int) s[1]);
            // The scale equals the tween value times sizeFactor; for example, at 500 ms with
            // sizeFactor 0.8 it is (1 + 0.5) × 0.8 = 1.2.
            assertEquals((1 + delta / 1000f) * s[3], s[2], 0.001f);
            // The range 0.5 to 1 matches the size range 5 to 10 divided by the bitmap's 10-pixel
            // width.
            assertTrue(s[3] >= 0.5f && s[3] <= 1f);
            // faded shows that at least one recorded frame came after the 600 ms point where
            // fading starts.
            faded |= s[1] < 255;
        }
        assertTrue(faded);
        // the effect's view is gone and the shared bitmap is freed
        assertEquals(0, container.getChildCount());
        assertTrue(bitmap.isRecycled());
    }
}
