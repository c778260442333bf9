package util.system;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File and stream helpers.
 */
public class FileUtils {

    /**
     * Closes the stream and ignores a null stream or a failing close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The folder downloaded fonts are kept in.
     */
    public static File getFontDir(Context context) {
        return new File(context.getFilesDir(), "fonts");
    }

    /** Makes the file and its folders if they are missing. */
    public static void ensureFile(File file) {
        if (file.exists()) return;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try {
            file.createNewFile();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
