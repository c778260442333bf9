/*
 * Draws one bitmap centred in the view; setBitmap stores it and invalidates, and nothing is drawn
 * while it is null.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** A view that draws one bitmap in its middle. */
public class BitmapView extends View {

    private Bitmap bitmap;

    public BitmapView(Context context) {
        super(context);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A bitmap bigger than the view gets a negative offset and is cropped evenly: 100 px
            // wide in an 80 px view starts at x = -10.
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, null);
        }
    }
}
