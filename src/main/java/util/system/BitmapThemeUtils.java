package util.system;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * Icons in the keyboard theme's colours: a drawable resource drawn into a bitmap in one colour.
 */
public final class BitmapThemeUtils {

    private BitmapThemeUtils() {
    }

    /**
     * The icon drawn at its own size, every visible pixel in the colour; a colour of 0 leaves the
     * icon as it is drawn.
     */
    public static Bitmap createTintedBitmap(Resources res, int resId, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(res, resId, null).mutate();
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        if (color != 0) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The drawable in one colour; a colour of 0 leaves it as it is. */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null || color == 0) {
            return drawable;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }

    /** The same tinted icon as a drawable. */
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        return new BitmapDrawable(context.getResources(), createTintedBitmap(context.getResources(), resId, color));
    }
}
