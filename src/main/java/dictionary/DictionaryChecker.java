package dictionary;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Finds the installed dictionaries: one file per type and locale under the app's files.
 */
public class DictionaryChecker {

    private final File dir;

    private DictionaryChecker(Context context) {
        dir = new File(context.getFilesDir(), "dicts");
    }

    public static DictionaryChecker getInstance(Context context) {
        return new DictionaryChecker(context);
    }

    public boolean hasDictionary(Locale locale, int type) {
        return getDictionaryFile(locale, type).isFile();
    }

    public File getDictionaryFile(Locale locale, int type) {
        return new File(dir, type + "/" + locale + ".dict");
    }
}
