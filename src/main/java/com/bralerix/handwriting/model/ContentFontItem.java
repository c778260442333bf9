/*
 * Wraps a FontInfo so a handwritten font answers BaseFontItem's key and sticker lookups, keeping
 * the base's null typeface.
 */
package com.bralerix.handwriting.model;

import com.bralerix.handwriting.model.path.FontInfo;

/** A handwritten font: its glyphs are kept in its FontInfo. */
public class ContentFontItem extends BaseFontItem {
    public final FontInfo fontInfo;

    public ContentFontItem(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    @Override
    public String getKey() {
        return fontInfo.key;
    }

    @Override
    protected StickerDesignInfo getStickerDesign() {
        // A FontInfo without extra has no design, so both sticker colour keys come back null.
        return fontInfo.extra == null ? null : fontInfo.extra.stickerDesign;
    }
}
