package k0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A theme's preview image, read from the theme's package, for the setup tips' background.
 */
public class ThemeUtils {

    /** The drawable named resourceName in packageName; null when either is unknown. */
    public static Drawable loadThemeDrawable(Context context, String packageName, String resourceName) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(resourceName)) {
            return null;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            int id = res.getIdentifier(resourceName, "drawable", packageName);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The drawable's bottom part as wide as the screen and height pixels high, as the keyboard shows it. */
    public static Drawable createBackground(Context context, Drawable drawable, int height) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int scaledHeight = Math.max(height, drawable.getIntrinsicHeight() * width / Math.max(1, drawable.getIntrinsicWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, height - scaledHeight, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
