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

    /** The folder of that path under the app's files folder, made if missing. */
    public static File getInnerFileDir(Context context, String path) {
        File dir = new File(context.getFilesDir(), path);
        dir.mkdirs();
        return dir;
    }

    /** The folder of that path under the app's cache folder, made if missing. */
    public static File getInnerCacheDir(Context context, String path) {
        File dir = new File(context.getCacheDir(), path);
        dir.mkdirs();
        return dir;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
