package fonthost;

import android.content.Context;

import java.io.File;

/**
 * Prepares this app as a font host: the folder under filesDir, named by the host id, that font
 * packs hand their font files to.
 */
public final class FontHostInitializer {

    private FontHostInitializer() {
    }

    public static void init(Context context, String hostId) {
        new File(context.getFilesDir(), hostId).mkdirs();
    }
}
