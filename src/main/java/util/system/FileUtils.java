package util.system;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
     * Unpacks the zip into dir; false when it can't be read or an entry would land outside dir.
     */
    public static boolean unzip(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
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
