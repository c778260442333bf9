package com.bralerix.handwriting.model;

import android.graphics.Typeface;

/**
 * A font the user owns (made by hand, or another kind), with the sticker design picked for it.
 */
public abstract class BaseFontItem {

    public abstract String getKey();

    /** The font's typeface, null where the font is drawn from glyphs. */
    public Typeface getTypeface() {
        return null;
    }

    protected abstract StickerDesignInfo getStickerDesign();

    public String getStickerFontColorKey() {
        StickerDesignInfo design = getStickerDesign();
        return design == null ? null : design.textColorKey;
    }

    public String getStickerFontBgKey() {
        StickerDesignInfo design = getStickerDesign();
        return design == null ? null : design.bgColorKey;
    }
}
