/*
 * A read-only, non-dynamic dictionary built on BaseDictionary. It loads its data as soon as it is
 * constructed and does no extra work on load or close.
 */
package com.android.inputmethod.latin;

import android.content.Context;

import com.android.inputmethod.core.dictionary.internal.BaseDictionary;

import java.util.Locale;

public class LatinDictionary extends BaseDictionary {
    public LatinDictionary(Context context, String filterType, Locale locale, String dictType) {
        super(context, filterType, locale, dictType);
        loadDictionary();
    }

    @Override
    protected boolean isDynamic() {
        return false;
    }

    @Override
    protected void onLoadComplete() {
    }

    @Override
    protected void onCloseComplete() {
    }

    @Override
    protected boolean isMutable() {
        return false;
    }
}
