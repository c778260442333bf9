package preview;

import android.graphics.Canvas;

/**
 * Something drawn over the keyboard by {@code PreviewPlacerView} (a key preview, a gesture trail):
 * it is told where the keyboard is and where the touch is, draws itself in the placer's
 * coordinates, and frees what it holds when the placer leaves the window.
 */
public interface Preview {

    /**
     * @param origin the keyboard's origin in the placer, as {@code utils.Offsets} holds it
     * @param x      the touch x in keyboard coordinates
     * @param y      the touch y in keyboard coordinates
     */
    void update(int[] origin, int x, int y);

    void draw(Canvas canvas);

    void release();
}
