package com.bralerix.handwriting.model.path;

import com.bralerix.handwriting.model.StickerDesignInfo;

/** Extra settings of a handwritten font: its sticker design. */
public class FontInfoExtra {
    public final StickerDesignInfo stickerDesign;

    public FontInfoExtra(StickerDesignInfo stickerDesign) {
        this.stickerDesign = stickerDesign;
    }
}
