package startup;

import com.bralerix.application.AppContextHolder;

import java.io.File;

/**
 * Deletes the files in the cache folder that were last written more than 7 days ago.
 */
public final class CacheCleaner {

    private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    private CacheCleaner() {
    }

    public static void clean() {
        File[] files = AppContextHolder.getInstance().getContext().getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - MAX_AGE;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
