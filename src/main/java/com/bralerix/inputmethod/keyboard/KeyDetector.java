package com.bralerix.inputmethod.keyboard;

/**
 * Finds the key under a touch. Touch coordinates are in the view; the correction set with the
 * keyboard (the view's negative padding plus its vertical offset) turns them into keyboard
 * coordinates. A point inside a key's hit box gives that key; a point in no hit box (a spacer, the
 * padding) gives the nearest key within half a row height, scored by the edge and centre weights
 * of the view's style.
 */
public class KeyDetector {

    private final float edgeWeight;
    private final float centerWeight;
    private Keyboard keyboard;
    private float correctionX;
    private float correctionY;

    public KeyDetector(float edgeWeight, float centerWeight) {
        this.edgeWeight = edgeWeight;
        this.centerWeight = centerWeight;
    }

    public void setKeyboard(Keyboard keyboard, float correctionX, float correctionY) {
        if (keyboard == null) {
            throw new NullPointerException("keyboard");
        }
        this.keyboard = keyboard;
        this.correctionX = correctionX;
        this.correctionY = correctionY;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public int getTouchX(int x) {
        return (int) (x + correctionX);
    }

    public int getTouchY(int y) {
        return (int) (y + correctionY);
    }

    /**
     * The key at (x, y) in view coordinates, or null when there is no keyboard or no key near.
     */
    public Key detectHitKey(int x, int y) {
        if (keyboard == null) {
            return null;
        }
        int tx = getTouchX(x);
        int ty = getTouchY(y);
        for (Key key : keyboard.getKeys()) {
            if (key.isOnKey(tx, ty)) {
                return key;
            }
        }
        Key best = null;
        double bestScore = Double.MAX_VALUE;
        int maxDistance = Math.max(keyboard.rowHeight / 2, 1);
        for (Key key : keyboard.getKeys()) {
            int edge = key.squaredDistanceToEdge(tx, ty);
            if (edge > maxDistance * maxDistance) {
                continue;
            }
            double score = score(edge, key.squaredDistanceToCenter(tx, ty));
            if (score < bestScore) {
                bestScore = score;
                best = key;
            }
        }
        return best;
    }

    private double score(int squaredEdge, int squaredCenter) {
        if (edgeWeight <= 0 && centerWeight <= 0) {
            return squaredEdge;
        }
        return edgeWeight * Math.sqrt(squaredEdge) + centerWeight * Math.sqrt(squaredCenter);
    }

    /**
     * The code a key of the current keyboard types for a base (unshifted) code: on a shifted
     * keyboard 'a' gives 'A'. A code no key has comes back unchanged.
     */
    public int translateCode(int code) {
        if (keyboard != null) {
            for (Key key : keyboard.getKeys()) {
                if (key.getBaseCode() == code) {
                    return key.getCode();
                }
            }
        }
        return code;
    }

    /**
     * The base (unshifted) code of the current keyboard's key with that code: 'A' gives 'a' on a
     * shifted keyboard. A code no key has comes back unchanged.
     */
    public int mapCode(int code) {
        if (keyboard != null) {
            for (Key key : keyboard.getKeys()) {
                if (key.getCode() == code) {
                    return key.getBaseCode();
                }
            }
        }
        return code;
    }
}
