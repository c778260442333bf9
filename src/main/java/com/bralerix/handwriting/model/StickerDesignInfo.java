package com.bralerix.handwriting.model;

/** The sticker design of a font: the keys of its text colour and its background. */
public class StickerDesignInfo {
    public final String textColorKey;
    public final String bgColorKey;

    public StickerDesignInfo(String textColorKey, String bgColorKey) {
        this.textColorKey = textColorKey;
        this.bgColorKey = bgColorKey;
    }
}
