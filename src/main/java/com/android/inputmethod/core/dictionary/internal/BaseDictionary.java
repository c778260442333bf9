/*
 * Wraps a dictionary held by the native library. loadDictionary reads the asset word list for the
 * type and the locale's language into native memory and opens a traversal session on it.
 * isValidWord and getSuggestions pass code points to native calls through those handles. close
 * frees the session, then the dictionary. While nothing is loaded the handle is 0 and the session
 * null, so lookups return false or an empty list.
 */
package com.android.inputmethod.core.dictionary.internal;

import android.content.Context;

import com.android.inputmethod.latin.DicTraverseSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import candidate.CandidateList;
import input.Dictionary;
import util.system.Logger;

/**
 * A dictionary held by the native library: the word list of its type and language shipped in
 * assets/dicts ({@code <dictType>_<language>.txt}), looked up through a {@link DicTraverseSession}.
 */
public abstract class BaseDictionary extends Dictionary {

    static {
        // Binds the native methods below when the class first loads; without this library every
        // native call would fail with UnsatisfiedLinkError.
        System.loadLibrary("jni_latinime");
    }

    private static final int MAX_RESULTS = 18;
    /**
     * Width of each word slot in the session's output buffer: result i occupies entries i*48 up to
     * i*48+47, ended early by a 0.
     */
    private static final int MAX_WORD_LENGTH = 48;

    private final Context context;
    private final Locale locale;
    private long nativeDict;
    private DicTraverseSession session;

    protected BaseDictionary(Context context, String filterType, Locale locale, String dictType) {
        super(dictType);
        this.context = context;
        this.locale = locale;
    }

    private static native long openNative(byte[] data);

    private static native void closeNative(long dict);

    private static native boolean isValidWordNative(long dict, int[] codePoints, int length);

    private static native int getSuggestionsNative(long session, int[] codePoints, int length, int[] output, int[] scores);

    /** Opens the word list of this dictionary's language; without one the dictionary stays empty. */
    protected void loadDictionary() {
        // Only the language part of the locale counts: for type main and locale en_US this opens
        // dicts/main_en.txt.
        String path = "dicts/" + mDictType + "_" + locale.getLanguage() + ".txt";
        try (InputStream in = context.getAssets().open(path)) {
            nativeDict = openNative(in.readAllBytes());
            session = new DicTraverseSession(locale, 0, nativeDict);
        } catch (IOException e) {
            Logger.debug("BaseDictionary", "no word list " + path);
        }
        // Runs whether or not the file opened, so subclasses learn that the load finished even
        // when the dictionary stayed empty.
        onLoadComplete();
    }

    @Override
    public boolean isValidWord(String word) {
        if (nativeDict == 0 || word == null) {
            return false;
        }
        int[] codePoints = word.codePoints().toArray();
        return isValidWordNative(nativeDict, codePoints, codePoints.length);
    }

    /**
     * The words that start with the typed letters, best first, in lower case; the emoji of the
     * whole typed word, where the word list gives one, comes first.
     */
    public List<CandidateList.CandidateItem> getSuggestions(String typed) {
        List<CandidateList.CandidateItem> result = new ArrayList<>();
        if (session == null || typed.isEmpty()) {
            return result;
        }
        int[] codePoints = typed.codePoints().toArray();
        int count = getSuggestionsNative(session.getNativeSession(), codePoints, codePoints.length,
                session.outputBuffer, session.distances);
        for (int i = 0; i < count; i++) {
            // The second result (i = 1) starts at entry 48. The scan stops at the first 0 or after
            // 48 entries, so a word filling its slot needs no terminator.
            int start = i * MAX_WORD_LENGTH;
            int end = start;
            while (end < start + MAX_WORD_LENGTH && session.outputBuffer[end] != 0) {
                end++;
            }
            result.add(new CandidateList.CandidateItem(
                    new String(session.outputBuffer, start, end - start), session.distances[i], this));
        }
        return result;
    }

    public void close() {
        if (session != null) {
            // The session is closed before the dictionary it reads, and each handle is reset, so a
            // second close makes no native call.
            session.close();
            session = null;
        }
        if (nativeDict != 0) {
            closeNative(nativeDict);
            nativeDict = 0;
        }
        onCloseComplete();
    }

    protected abstract boolean isDynamic();

    protected abstract void onLoadComplete();

    protected abstract void onCloseComplete();

    protected abstract boolean isMutable();
}
