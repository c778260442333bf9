/*
 * Holds one suggestion outcome: the typed word, a correction, hint, source and confidence, and its
 * own suggestion buffer. It also has a validity flag that starts true and can only be cleared.
 */
package com.android.inputmethod.latin;

import android.text.TextUtils;

import suggest.SuggestionBuffer;

public final class SuggestionResult {
    /**
     * A shared instance with an empty correction, so it is never auto-correctable; calling
     * invalidate on it affects every holder.
     */
    public static final SuggestionResult EMPTY =
            new SuggestionResult(null, null, "", "", "", null, 0);
    private boolean valid;
    public final int[] codePoints;
    public final SuggestionBuffer suggestionBuffer = new SuggestionBuffer(48);
    // The typed word.
    public final String typedWord;
    public final String correction;
    public final String hint;
    public final String source;
    public final int confidence;

    public SuggestionResult(final int[] codePoints,
                            final SuggestionBuffer suggestionBuffer, final String typedWord, final String correction, final String hint, final String source, final int confidence) {
        this.codePoints = codePoints;
        // The given buffer's entries are appended into this result's own buffer rather than kept
        // by reference; a null buffer adds nothing.
        if (suggestionBuffer != null) {
            this.suggestionBuffer.append(suggestionBuffer);
        }
        this.typedWord = typedWord;
        this.correction = correction;
        this.hint = hint;
        this.valid = true;
        this.source = source;
        this.confidence = confidence;
    }

    private boolean typedEqualsCorrection() {
        return TextUtils.equals(typedWord, correction);
    }

    /**
     * {@link SuggestionResult} is auto-correctable when it is valid,
     * correction is not empty and typed word differ from correction.
     */
    public boolean isAutoCorrectable() {
        // For typed word teh and correction the, this returns true. An empty correction, equal
        // words or an invalidated result give false.
        return valid && !TextUtils.isEmpty(correction) && !typedEqualsCorrection();
    }

    public void invalidate() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }
}
