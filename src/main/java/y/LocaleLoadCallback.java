package y;

import android.util.Log;

import java.util.Locale;

/**
 * Told when the keyboard's language has been loaded for input.
 */
public class LocaleLoadCallback {

    public void onLoaded(Locale locale) {
        Log.i("LocaleLoadCallback", "loaded " + locale);
    }
}
