/*
 * Receives a downloaded dictionary file and moves it to the path that DictionaryChecker gives for
 * the data's locale and type. The move replaces any existing file. A failure to create folders or
 * to move is logged through onFailed together with the language name.
 */
package com.bralerix.subtype;

import android.util.Log;

import com.bralerix.application.AppContextHolder;
import com.bralerix.model.app.DictDownloadData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import dictionary.DictionaryChecker;
import download.DownloadCallback;
import localeutil.LocaleUtils;

/**
 * Installs a downloaded dictionary where {@link DictionaryChecker} finds it.
 */
public class DictDownloadRequest implements DownloadCallback {

    private static final String TAG = "DictDownload";

    private final DictDownloadData data;
    private final String languageName;

    public DictDownloadRequest(DictDownloadData data, String languageName) {
        this.data = data;
        this.languageName = languageName;
    }

    @Override
    public void onDownloaded(File file) {
        // The target path is built from the locale string in the data, parsed by LocaleUtils, and
        // from the dictionary type.
        File target = DictionaryChecker.getInstance(AppContextHolder.getInstance().getContext())
                .getDictionaryFile(LocaleUtils.constructLocale(data.locale), data.type);
        try {
            // The result of mkdirs is not checked; if the folder is still missing, the move throws
            // and control goes to onFailed.
            target.getParentFile().mkdirs();
            Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Log.i(TAG, "installed dictionary " + data.type + " of " + languageName);
        } catch (IOException e) {
            onFailed(e);
        }
    }

    @Override
    public void onFailed(IOException e) {
        Log.w(TAG, "no dictionary " + data.type + " of " + languageName, e);
    }
}
