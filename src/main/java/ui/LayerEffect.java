/*
 * Turns four colour settings into one colour-matrix filter on a single Paint. Setters mark it
 * dirty only when a value changes; getPaint rebuilds the filter on its first call after a change,
 * and otherwise returns the same Paint unchanged. The matrix applies saturation, then hue
 * rotation, then contrast and brightness.
 */
package ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A colour effect over the whole keyboard layer, as a theme sets it: brightness (-1..1, 0 leaves
 * it), contrast (1 leaves it), saturation (1 leaves it, 0 is grey) and hue (a rotation in degrees,
 * 0 leaves it). {@link #getPaint()} is the paint of the layer that applies it.
 */
public class LayerEffect {

    private float brightness;
    private float contrast = 1f;
    private float saturation = 1f;
    private float hue;
    private final Paint paint = new Paint();
    /**
     * Starts true so the first getPaint installs a filter even at the default settings.
     */
    private boolean dirty = true;

    public void setBrightness(float brightness) {
        // The OR keeps an earlier change pending until getPaint runs; setting an unchanged value
        // adds no rebuild.
        dirty |= this.brightness != brightness;
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        dirty |= this.contrast != contrast;
        this.contrast = contrast;
    }

    public void setSaturation(float saturation) {
        dirty |= this.saturation != saturation;
        this.saturation = saturation;
    }

    public void setHue(float hue) {
        dirty |= this.hue != hue;
        this.hue = hue;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getHue() {
        return hue;
    }

    public Paint getPaint() {
        if (dirty) {
            paint.setColorFilter(new ColorMatrixColorFilter(buildMatrix()));
            dirty = false;
        }
        return paint;
    }

    ColorMatrix buildMatrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        // At 0 degrees the rotation would be the identity, so it is skipped.
        if (hue != 0f) {
            m.postConcat(hueMatrix(hue));
        }
        // contrast around mid-grey, then brightness as an offset
        float t = (1f - contrast) * 127.5f + brightness * 255f;
        // Contrast 1 and brightness 0 give t = 0, the identity; contrast 2 gives t = -127.5, so
        // mid-grey 127.5 maps to 127.5 * 2 - 127.5 = 127.5.
        m.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0}));
        return m;
    }

    /**
     * Each row's weights sum to 1 at any angle, so greys keep their value.
     */
    private static ColorMatrix hueMatrix(float degrees) {
        double r = Math.toRadians(degrees);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
