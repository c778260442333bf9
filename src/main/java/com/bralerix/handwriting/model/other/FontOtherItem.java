/*
 * Pairs a key with a font file path and optional extra settings, giving BaseFontItem a typeface
 * from the file and a sticker design from the extra.
 */
package com.bralerix.handwriting.model.other;

import android.graphics.Typeface;

import com.bralerix.handwriting.model.BaseFontItem;
import com.bralerix.handwriting.model.StickerDesignInfo;

import java.io.File;

/** A font from a font file (not handwritten), with its extra settings. */
public class FontOtherItem extends BaseFontItem {
    public final String key;
    public final String fontPath;
    /**
     * Mutable and may stay null; then the font has no sticker design.
     */
    public FontOtherExtra extra;

    public FontOtherItem(String key, String fontPath) {
        this.key = key;
        this.fontPath = fontPath;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Typeface getTypeface() {
        // A null path or a path that is not a regular file gives null instead of failing. Each
        // call reads the file into a new Typeface.
        return fontPath != null && new File(fontPath).isFile() ? Typeface.createFromFile(fontPath) : null;
    }

    public FontOtherExtra getExtra() {
        return extra;
    }

    public void setExtra(FontOtherExtra extra) {
        this.extra = extra;
    }

    @Override
    protected StickerDesignInfo getStickerDesign() {
        return extra == null ? null : extra.stickerDesign;
    }
}
