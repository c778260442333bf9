package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import views.BitmapView;

/**
 * One emoji cell of the panel: the emoji drawn once into a bitmap (which the combo animation
 * copies), read out by its content description.
 */
public class EmojiView extends BitmapView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EmojiView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        setContentDescription(text);
        int size = (int) (paint.getTextSize() * 1.25f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        new Canvas(bitmap).drawText(text, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        setBitmap(bitmap);
    }
}
